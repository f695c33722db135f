/*
 * Holds a single text label reference; it has no behaviour.
 */
package flipboard.gui;

final class LabelHolder {
    CustomTextView label;
}
