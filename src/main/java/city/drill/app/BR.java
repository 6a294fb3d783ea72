package city.drill.app;

/**
 * Data-binding variable ids (not resources); 0 means every property. Same numbering as BindingIds.
 */
public final class BR {
    public static final int _all = 0;
    public static final int all = 0;
    public static final int allFields = 0;
    public static final int data = 2;
    public static final int firstViewModel = 4;
    public static final int position = 13;
    public static final int viewModel = 22;
}
