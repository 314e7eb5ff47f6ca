/*
 * Gives typed access to the views of the activity_login layout. The inflate overloads build the
 * view tree and hand its root to bind, which looks up each required child by ID in a fixed order.
 * Four included sub-layouts are wrapped in their own binding types rather than kept as plain
 * views. Only when every lookup succeeds does bind call the private constructor, so a returned
 * instance always holds a reference for each field. Callers either inflate a fresh tree or bind a
 * root they already have, and getRoot hands back the top ConstraintLayout.
 */
package ca.qualalor.oncallhealthandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.qualalor.oncallhealthandroid.R;
import ca.qualalor.oncallhealthandroid.components.LoadingToast;
import ca.qualalor.oncallhealthandroid.components.PrimaryButton;
import ca.qualalor.oncallhealthandroid.ui.login.ForgotPasswordFloatingModal;
import ca.qualalor.oncallhealthandroid.ui.login.ForgotPasswordSentView;
import ca.qualalor.oncallhealthandroid.ui.login.LoginSecureLinkErrorView;

/**
 * Instances never change after construction, since every field is final and set once in the
 * constructor.
 */
public final class ActivityLoginBinding implements ViewBinding {
    public final LinearLayout backButtonLayout;
    public final PrimaryButton developmentSettingsButton;
    /**
     * Holds a nested LoginEmailViewBinding rather than a View, so children of the included email
     * layout are reached through it; passwordView, secureLinkView and ssoView follow the same
     * pattern.
     */
    public final LoginEmailViewBinding emailView;
    public final ForgotPasswordFloatingModal forgotPasswordModal;
    public final ForgotPasswordSentView forgotPasswordSentView;
    public final LoadingToast loadingToast;
    public final ImageView logo;
    public final FrameLayout middleBottomSection;
    public final LoginPasswordViewBinding passwordView;
    public final LoginSecureLinkErrorView secureLinkErrorView;
    public final LoginSecureLinkViewBinding secureLinkView;
    public final LinearLayout secureLoginLinkButton;
    public final LinearLayout secureLoginLinkSection;
    public final LoginSsoViewBinding ssoView;
    public final ConstraintLayout topSection;
    /**
     * Kept private and exposed only through getRoot, which the ViewBinding interface requires.
     */
    private final ConstraintLayout rootView;

    /**
     * Private, so bind is the only way to get an instance; the constructor checks nothing itself
     * and relies on bind having null-checked each argument first.
     */
    private ActivityLoginBinding(ConstraintLayout rootView, LinearLayout backButtonLayout, PrimaryButton developmentSettingsButton, LoginEmailViewBinding emailView, ForgotPasswordFloatingModal forgotPasswordModal, ForgotPasswordSentView forgotPasswordSentView, LoadingToast loadingToast, ImageView logo, FrameLayout middleBottomSection, LoginPasswordViewBinding passwordView, LoginSecureLinkErrorView secureLinkErrorView, LoginSecureLinkViewBinding secureLinkView, LinearLayout secureLoginLinkButton, LinearLayout secureLoginLinkSection, LoginSsoViewBinding ssoView, ConstraintLayout topSection) {
        this.rootView = rootView;
        this.backButtonLayout = backButtonLayout;
        this.developmentSettingsButton = developmentSettingsButton;
        this.emailView = emailView;
        this.forgotPasswordModal = forgotPasswordModal;
        this.forgotPasswordSentView = forgotPasswordSentView;
        this.loadingToast = loadingToast;
        this.logo = logo;
        this.middleBottomSection = middleBottomSection;
        this.passwordView = passwordView;
        this.secureLinkErrorView = secureLinkErrorView;
        this.secureLinkView = secureLinkView;
        this.secureLoginLinkButton = secureLoginLinkButton;
        this.secureLoginLinkSection = secureLoginLinkSection;
        this.ssoView = ssoView;
        this.topSection = topSection;
    }

    /**
     * Narrows the interface's View return type to ConstraintLayout, so callers can use
     * layout-specific methods without casting.
     */
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * No parent is given, so the root's layout_* attributes in the XML are not turned into
     * LayoutParams until the view is added to a container.
     */
    public static ActivityLoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always told not to attach, and attachment is done by addView afterwards;
     * passing parent still lets the inflater build LayoutParams from the root's XML attributes.
     * When attachToParent is true, parent must be non-null because addView is called on it
     * directly.
     */
    public static ActivityLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after attaching, so if bind throws, the root has already been added to
        // parent.
        return bind(root);
    }

    /**
     * Each lookup nests the next, so the first missing ID ends the search and later views are
     * never looked up. Each cast assumes the XML declares that view type; a mismatch raises
     * ClassCastException rather than the missing-view error.
     */
    public static ActivityLoginBinding bind(View rootView) {
        // id is reassigned before every lookup so that, once the nested ifs fall through, it still
        // holds the ID that failed, which the exception below reports.
        int id = R.id.back_button_layout;
        LinearLayout backButtonLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (backButtonLayout != null) {
            id = R.id.development_settings_button;
            PrimaryButton developmentSettingsButton = (PrimaryButton) ViewBindings.findChildViewById(rootView, id);
            if (developmentSettingsButton != null) {
                id = R.id.email_view;
                // Included layouts are fetched as a plain View and handed to their own binding's
                // bind, which resolves the children inside that sub-layout.
                View emailView = ViewBindings.findChildViewById(rootView, id);
                if (emailView != null) {
                    LoginEmailViewBinding binding_emailView = LoginEmailViewBinding.bind(emailView);
                    id = R.id.forgot_password_modal;
                    ForgotPasswordFloatingModal forgotPasswordModal = (ForgotPasswordFloatingModal) ViewBindings.findChildViewById(rootView, id);
                    if (forgotPasswordModal != null) {
                        id = R.id.forgot_password_sent_view;
                        ForgotPasswordSentView forgotPasswordSentView = (ForgotPasswordSentView) ViewBindings.findChildViewById(rootView, id);
                        if (forgotPasswordSentView != null) {
                            id = R.id.loading_toast;
                            LoadingToast loadingToast = (LoadingToast) ViewBindings.findChildViewById(rootView, id);
                            if (loadingToast != null) {
                                id = R.id.logo;
                                ImageView logo = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                if (logo != null) {
                                    id = R.id.middle_bottom_section;
                                    FrameLayout middleBottomSection = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (middleBottomSection != null) {
                                        id = R.id.password_view;
                                        View passwordView = ViewBindings.findChildViewById(rootView, id);
                                        if (passwordView != null) {
                                            LoginPasswordViewBinding binding_passwordView = LoginPasswordViewBinding.bind(passwordView);
                                            id = R.id.secure_link_error_view;
                                            LoginSecureLinkErrorView secureLinkErrorView = (LoginSecureLinkErrorView) ViewBindings.findChildViewById(rootView, id);
                                            if (secureLinkErrorView != null) {
                                                id = R.id.secure_link_view;
                                                View secureLinkView = ViewBindings.findChildViewById(rootView, id);
                                                if (secureLinkView != null) {
                                                    LoginSecureLinkViewBinding binding_secureLinkView = LoginSecureLinkViewBinding.bind(secureLinkView);
                                                    id = R.id.secure_login_link_button;
                                                    LinearLayout secureLoginLinkButton = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                    if (secureLoginLinkButton != null) {
                                                        id = R.id.secure_login_link_section;
                                                        LinearLayout secureLoginLinkSection = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                        if (secureLoginLinkSection != null) {
                                                            id = R.id.sso_view;
                                                            View ssoView = ViewBindings.findChildViewById(rootView, id);
                                                            if (ssoView != null) {
                                                                LoginSsoViewBinding binding_ssoView = LoginSsoViewBinding.bind(ssoView);
                                                                id = R.id.top_section;
                                                                ConstraintLayout topSection = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                                if (topSection != null) {
                                                                    // Reached only when all fifteen lookups succeeded;
                                                                    // the root is cast to ConstraintLayout only here, so
                                                                    // a root of another type fails at this last step
                                                                    // with ClassCastException.
                                                                    return new ActivityLoginBinding((ConstraintLayout) rootView, backButtonLayout, developmentSettingsButton, binding_emailView, forgotPasswordModal, forgotPasswordSentView, loadingToast, logo, middleBottomSection, binding_passwordView, secureLinkErrorView, binding_secureLinkView, secureLoginLinkButton, secureLoginLinkSection, binding_ssoView, topSection);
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
        // Example: if logo is absent, the checks for the six IDs before it pass, id is left as
        // R.id.logo, and the message ends with that resource's full name in package:id/logo form.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing inside bind makes a mismatch between layout and binding fail at bind time,
        // instead of later at a field access.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
