/*
 * Connects the activity_mibevo_session layout to typed fields along the same inflate-then-bind
 * path. inflate builds the tree and passes its root to bind. bind fetches fifteen child views by
 * ID in a fixed order and constructs the binding only if each one is present. The page field is
 * never searched for: it is the root view itself cast to ConstraintLayout, so page and getRoot
 * return the same object.
 */
package ca.qualalor.oncallhealthandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.qualalor.oncallhealthandroid.R;
import ca.qualalor.oncallhealthandroid.components.LoadingToast;

/**
 * Holds typed references to the views in activity_mibevo_session. Once bind returns, every field is
 * non-null.
 */
public final class ActivityMibevoSessionBinding implements ViewBinding {
    public final ConstraintLayout buttons;
    public final LinearLayout disconnect;
    public final LoadingToast loadingToast;
    public final LinearLayout message;
    public final ImageView messageIcon;
    public final ImageView micIcon;
    public final LinearLayout mute;
    /**
     * The same instance as rootView, giving a public field handle to the root alongside getRoot.
     */
    public final ConstraintLayout page;
    public final LinearLayout rotateCamera;
    public final LinearLayout settings;
    public final ImageView settingsIcon;
    public final TextView timer;
    public final LinearLayout timerHolder;
    public final FrameLayout video;
    public final LinearLayout videoCam;
    public final ImageView videoCamIcon;
    /**
     * Private and reachable only through getRoot, as the ViewBinding interface requires.
     */
    private final ConstraintLayout rootView;

    /**
     * Receives the root twice, as rootView and as page, because bind passes the same object for
     * both.
     */
    private ActivityMibevoSessionBinding(ConstraintLayout rootView, ConstraintLayout buttons, LinearLayout disconnect, LoadingToast loadingToast, LinearLayout message, ImageView messageIcon, ImageView micIcon, LinearLayout mute, ConstraintLayout page, LinearLayout rotateCamera, LinearLayout settings, ImageView settingsIcon, TextView timer, LinearLayout timerHolder, FrameLayout video, LinearLayout videoCam, ImageView videoCamIcon) {
        this.rootView = rootView;
        this.buttons = buttons;
        this.disconnect = disconnect;
        this.loadingToast = loadingToast;
        this.message = message;
        this.messageIcon = messageIcon;
        this.micIcon = micIcon;
        this.mute = mute;
        this.page = page;
        this.rotateCamera = rotateCamera;
        this.settings = settings;
        this.settingsIcon = settingsIcon;
        this.timer = timer;
        this.timerHolder = timerHolder;
        this.video = video;
        this.videoCam = videoCam;
        this.videoCamIcon = videoCamIcon;
    }

    /**
     * Covariant return, so callers get a ConstraintLayout without casting.
     */
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * With no parent, root-level layout attributes in the XML are not turned into LayoutParams
     * until the view is placed in a container.
     */
    public static ActivityMibevoSessionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater never attaches; addView does it afterwards, so parent must be non-null when
     * attachToParent is true. Passing parent still lets the inflater build LayoutParams for the
     * root.
     */
    public static ActivityMibevoSessionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_mibevo_session, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so a failed bind leaves the root already attached to parent.
        return bind(root);
    }

    /**
     * Each found view is cast to the type the XML is assumed to declare; a mismatch throws
     * ClassCastException instead of the missing-view error.
     */
    public static ActivityMibevoSessionBinding bind(View rootView) {
        // id tracks the ID being looked up, so that the error below names the one that was
        // missing.
        int id = R.id.buttons;
        ConstraintLayout buttons = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (buttons != null) {
            id = R.id.disconnect;
            LinearLayout disconnect = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (disconnect != null) {
                id = R.id.loading_toast;
                LoadingToast loadingToast = (LoadingToast) ViewBindings.findChildViewById(rootView, id);
                if (loadingToast != null) {
                    id = R.id.message;
                    LinearLayout message = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (message != null) {
                        id = R.id.message_icon;
                        ImageView messageIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (messageIcon != null) {
                            id = R.id.mic_icon;
                            ImageView micIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                            if (micIcon != null) {
                                id = R.id.mute;
                                LinearLayout mute = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                if (mute != null) {
                                    // The cast runs only after the first seven lookups pass and
                                    // does not change id, so a root that is not a ConstraintLayout
                                    // throws ClassCastException rather than the missing-view
                                    // exception.
                                    ConstraintLayout page = (ConstraintLayout) rootView;
                                    id = R.id.rotate_camera;
                                    LinearLayout rotateCamera = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (rotateCamera != null) {
                                        id = R.id.settings;
                                        LinearLayout settings = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                        if (settings != null) {
                                            id = R.id.settings_icon;
                                            ImageView settingsIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                            if (settingsIcon != null) {
                                                id = R.id.timer;
                                                TextView timer = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (timer != null) {
                                                    id = R.id.timer_holder;
                                                    LinearLayout timerHolder = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                    if (timerHolder != null) {
                                                        id = R.id.video;
                                                        FrameLayout video = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                                        if (video != null) {
                                                            id = R.id.video_cam;
                                                            LinearLayout videoCam = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                            if (videoCam != null) {
                                                                id = R.id.video_cam_icon;
                                                                ImageView videoCamIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                if (videoCamIcon != null) {
                                                                    // page is passed as both the first and the ninth
                                                                    // argument.
                                                                    return new ActivityMibevoSessionBinding(page, buttons, disconnect, loadingToast, message, messageIcon, micIcon, mute, page, rotateCamera, settings, settingsIcon, timer, timerHolder, video, videoCam, videoCamIcon);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if timer_holder is absent, the eleven lookups before it succeed, id stays
        // R.id.timer_holder, and the message carries its full name in package:id/timer_holder
        // form.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing here makes a layout mismatch surface inside bind rather than at a later field
        // access.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
