/*
 * Holds styleable attribute arrays and index constants into them. Each Name_attr constant is a
 * position within the array of the same prefix, so SignInButton_scopeUris = 2 selects the third
 * entry of SignInButton.
 */
package styleable;

public final class StyleableIds {
    public static final int LoadingImageView_circleCrop = 0;
    public static final int LoadingImageView_imageAspectRatio = 1;
    public static final int LoadingImageView_imageAspectRatioAdjust = 2;
    public static final int SignInButton_buttonSize = 0;
    public static final int SignInButton_colorScheme = 1;
    public static final int SignInButton_scopeUris = 2;
    public StyleableIds() {}

    public static final int[] LoadingImageView = new int[] {
            2130903125, 2130903224, 2130903225};
    public static final int[] SignInButton = new int[] {
            2130903114, 2130903140, 2130903360};
}
