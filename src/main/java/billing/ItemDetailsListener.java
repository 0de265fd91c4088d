package billing;

import com.android.billingclient.api.d_2;

import java.util.List;

public interface ItemDetailsListener {
    void onItemDetails(d_2 result, List details);
}
