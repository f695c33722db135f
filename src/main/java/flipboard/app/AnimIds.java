/*
 * Holds the app's animation resource ids as plain static int fields, with no methods or state.
 */
package flipboard.app;

/**
 * Animation resource ids. Each field is R.anim's id of the same name.
 */
public final class AnimIds {
    public static final int backEnter = R.anim.backEnter;
    public static final int backExit = R.anim.backExit;
    public static final int closeEnter = R.anim.closeEnter;
    public static final int closeExit = R.anim.closeExit;
    /**
     * detail_enter and detailEnter are separate resources with their own ids, and the same holds
     * for detail_exit and detailExit.
     */
    public static final int detail_enter = R.anim.detail_enter;
    public static final int detail_exit = R.anim.detail_exit;
    public static final int detailEnter = R.anim.detailEnter;
    public static final int detailExit = R.anim.detailExit;
    public static final int fade_out = R.anim.fade_out;
    public static final int forwardEnter = R.anim.forwardEnter;
    public static final int forwardExit = R.anim.forwardExit;
    public static final int guide_enter = R.anim.guide_enter;
    public static final int guide_exit = R.anim.guide_exit;
    public static final int openEnter = R.anim.openEnter;
    public static final int openExit = R.anim.openExit;
    public static final int slide_in = R.anim.slide_in;
}
