/*
 * Names the two ways a flip can move: to the next page or back.
 */
package flipboard.gui.flipper;

public enum FlipDirection {
	NEXT, PREVIOUS
}
