package res;

import com.zallatia.dentapp.R;

/** The app's styleable resources under the names the code uses (one table for every package that names it). */
public final class StyleableAttributes {
    public static final int[] DentInputEditText = R.styleable.DentInputEditText;
    public static final int DentInputEditText_appearance = R.styleable.DentInputEditText_appearance;
    public static final int DentInputEditText_descriptionText = R.styleable.DentInputEditText_descriptionText;
    public static final int DentInputEditText_hint = R.styleable.DentInputEditText_hint;
    public static final int DentInputEditText_inputType = R.styleable.DentInputEditText_inputType;
    public static final int DentInputEditText_text = R.styleable.DentInputEditText_text;
    public static final int[] dentSocialNetworkButton = R.styleable.DentSocialNetworkButton;
    public static final int[] DentTextView = R.styleable.DentTextView;
    public static final int DentTextView_textStyle = R.styleable.DentTextView_textStyle;
    public static final int[] f0 = R.styleable.DentFlatInputEditText;
    public static final int fontWeightIndex = R.styleable.DentTextView_typeface;
    public static final int[] fontWeightStyleable = R.styleable.DentTextView;
    public static final int g0 = R.styleable.DentFlatInputEditText_descriptionText;
    public static final int h0 = R.styleable.DentFlatInputEditText_hint;
    public static final int i0 = R.styleable.DentFlatInputEditText_inputType;
    public static final int image = R.styleable.DentSocialNetworkButton_image;
    public static final int j0 = R.styleable.DentFlatInputEditText_text;
    public static final int loading = R.styleable.LoadingTextView_loading;
    public static final int[] loadingTextView = R.styleable.LoadingTextView;
    public static final int loadingViewHeight = R.styleable.LoadingTextView_loadingViewHeight;
    public static final int loadingViewWidth = R.styleable.LoadingTextView_loadingViewWidth;
    public static final int text = R.styleable.DentSocialNetworkButton_android_text;
    public static final int textStyle = R.styleable.LoadingTextView_textStyle;
    public static final int textValue = R.styleable.LoadingTextView_textValue;
    public static final int[] twoValuesTextViewAttrs = R.styleable.DentTwoValuesTextView;
}
