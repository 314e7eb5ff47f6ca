/*
 * Stateless static helpers, each of which builds one platform object, assigns one public field, or
 * forwards one call to the object it is given; nothing is shared, so calls may come in any order.
 */
package androidx.tracing;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.media.session.MediaSessionManager;
import android.os.StrictMode;
import android.os.strictmode.Violation;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;

import androidx.viewpager2.widget.ViewPager2;

import java.util.Map;

public final class NewerPlatformApiCalls {
    public static MediaSessionManager.RemoteUserInfo newRemoteUserInfo(String packageName, int pid, int uid) {
        return new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
    }

    /**
     * The raw map goes to the constructor unchanged, so any checking of its entries happens there.
     */
    public static AccessibilityNodeInfo.TouchDelegateInfo newTouchDelegateInfo(Map targetMap) {
        return new AccessibilityNodeInfo.TouchDelegateInfo(targetMap);
    }

    /**
     * Overwrites whatever color space was set earlier on this options object.
     */
    public static void setPreferredColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }

    /**
     * Calls the listener directly, on the caller's thread, before returning.
     */
    public static void onThreadViolation(StrictMode.OnThreadViolationListener listener, Violation violation) {
        listener.onThreadViolation(violation);
    }

    public static void onVmViolation(StrictMode.OnVmViolationListener listener, Violation violation) {
        listener.onVmViolation(violation);
    }

    /**
     * Stores the caller's array reference itself, so later edits to that array show through the
     * editor info.
     */
    public static void setContentMimeTypes(EditorInfo editorInfo, String[] contentMimeTypes) {
        editorInfo.contentMimeTypes = contentMimeTypes;
    }

    /**
     * Forwards all six arguments, in the same order, to the pager's own method.
     */
    public static void saveAttributeDataForStyleable(ViewPager2 viewPager2, Context context, int[] styleable, AttributeSet attributeSet, TypedArray typedArray, int defStyleAttr, int defStyleRes) {
        viewPager2.saveAttributeDataForStyleable(context, styleable, attributeSet, typedArray, defStyleAttr, defStyleRes);
    }
}
