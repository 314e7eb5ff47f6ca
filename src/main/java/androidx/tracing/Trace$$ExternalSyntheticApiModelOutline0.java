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

/**
 * Each overload makes exactly one framework call, so the newer platform types are named only here;
 * callers should check the device's API level first, since older releases lack these classes and
 * fields.
 */
public final /* synthetic */ class Trace$$ExternalSyntheticApiModelOutline0 {
    public static /* synthetic */ MediaSessionManager.RemoteUserInfo m(String str, int i, int i2) {
        return new MediaSessionManager.RemoteUserInfo(str, i, i2);
    }

    public static /* synthetic */ AccessibilityNodeInfo.TouchDelegateInfo m(Map map) {
        return new AccessibilityNodeInfo.TouchDelegateInfo(map);
    }

    /**
     * A null options throws NullPointerException; a null colorSpace is simply stored.
     */
    public static /* synthetic */ void m(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }

    public static /* synthetic */ void m(StrictMode.OnThreadViolationListener listener, Violation violation) {
        listener.onThreadViolation(violation);
    }

    public static /* synthetic */ void m(StrictMode.OnVmViolationListener listener, Violation violation) {
        listener.onVmViolation(violation);
    }

    public static /* synthetic */ void m(EditorInfo editorInfo, String[] contentMimeTypes) {
        editorInfo.contentMimeTypes = contentMimeTypes;
    }

    /**
     * Arguments pass through unchanged and in order.
     */
    public static /* synthetic */ void m(ViewPager2 viewPager2, Context context, int[] iArr, AttributeSet attributeSet, TypedArray typedArray, int i, int i2) {
        viewPager2.saveAttributeDataForStyleable(context, iArr, attributeSet, typedArray, i, i2);
    }
}
