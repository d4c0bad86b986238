package resources;

import com.zallatia.dentapp.R;

/** The app's anim resources under the names the code uses (one table for every package that names it). */
public final class AnimIds {
    public static final int backwardEnter = R.anim.backward_enter;
    public static final int backwardExit = R.anim.backward_exit;
    public static final int forwardEnter = R.anim.forward_enter;
    public static final int forwardExit = R.anim.forward_exit;
    public static final int fragment_enter = R.anim.fragment_enter;
    public static final int fragment_exit = R.anim.fragment_exit;
    public static final int screenEnter = R.anim.screen_enter;
    public static final int screenExit = R.anim.screen_exit;
}
