package billing;

import com.android.billingclient.api.d_2;

import java.util.List;

public interface PurchaseUpdateListener {
    void onPurchasesUpdated(d_2 result, List purchases);
}
