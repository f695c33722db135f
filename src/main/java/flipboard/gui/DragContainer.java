package flipboard.gui;

/**
 * A container that DragController tells when a dropped view has reached its slot.
 */
public interface DragContainer {
    void onDragEnd();
}
