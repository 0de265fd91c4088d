package app.res;

/**
 * This literal stays right only while the packaged resources keep this id.
 */
public abstract class ResourceIds
{
    // Android resource id
    public static int iconResId = 2131230911;
}
