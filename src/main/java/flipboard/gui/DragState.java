/*
 * Drag phases: normal, editing after a drop, dragging while an item moves.
 */
package flipboard.gui;

public enum DragState {
    normal,
    editing,
    dragging;
}
