package flipboard.util;

/**
 * Something drawn at a scale that ScaleAnimator can change.
 */
public interface Scalable {
	float getScale();

	void setScale(float scale);
}
