/*
 * Static factory methods that each return a new builder for a platform ad services, measurement,
 * topics or WebView tracing type, plus one method that passes styleable attribute data to a
 * ViewPager2. The class keeps no state, so the methods can be called in any order and each call
 * yields a separate builder.
 */
package androidx.tracing;

import android.adservices.common.AdData;
import android.adservices.customaudience.CustomAudience;
import android.adservices.customaudience.LeaveCustomAudienceRequest;
import android.adservices.measurement.DeletionRequest;
import android.adservices.measurement.WebSourceParams;
import android.adservices.measurement.WebSourceRegistrationRequest;
import android.adservices.measurement.WebTriggerParams;
import android.adservices.measurement.WebTriggerRegistrationRequest;
import android.adservices.topics.GetTopicsRequest;
import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.TracingConfig;

import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

/** Static helpers that create platform API builders and forward platform view calls. */
public final class Trace$$ExternalSyntheticApiModelOutline0 {
    /**
     * Takes no arguments, so a call to m with an empty argument list resolves to this overload;
     * the other m overloads need a Uri, a list and a Uri, or view arguments.
     */
    public static AdData.Builder m() {
        return new AdData.Builder();
    }

    public static CustomAudience.Builder m_2() {
        return new CustomAudience.Builder();
    }

    public static LeaveCustomAudienceRequest.Builder m_3() {
        return new LeaveCustomAudienceRequest.Builder();
    }

    public static DeletionRequest.Builder m_4() {
        return new DeletionRequest.Builder();
    }

    /**
     * The single Uri goes straight to the WebSourceParams builder constructor.
     */
    public static WebSourceParams.Builder m(Uri uri) {
        return new WebSourceParams.Builder(uri);
    }

    /**
     * The list and the Uri reach the registration builder unchanged and in the same order.
     */
    public static WebSourceRegistrationRequest.Builder m(List list, Uri uri) {
        return new WebSourceRegistrationRequest.Builder(list, uri);
    }

    public static WebTriggerParams.Builder m_5(Uri uri) {
        return new WebTriggerParams.Builder(uri);
    }

    public static WebTriggerRegistrationRequest.Builder m_6(List list, Uri uri) {
        return new WebTriggerRegistrationRequest.Builder(list, uri);
    }

    public static GetTopicsRequest.Builder m_7() {
        return new GetTopicsRequest.Builder();
    }

    public static TracingConfig.Builder m_8() {
        return new TracingConfig.Builder();
    }

    public static void m_9() {
    }

    /**
     * Forwards all six values in order to the given ViewPager2; a null viewPager2 makes the call
     * throw NullPointerException.
     */
    public static void m(ViewPager2 viewPager2, Context context, int[] styleable, AttributeSet attributeSet, TypedArray typedArray, int defStyleAttr, int defStyleRes) {
        viewPager2.saveAttributeDataForStyleable(context, styleable, attributeSet, typedArray, defStyleAttr, defStyleRes);
    }

    public static void m$1() {
    }

    public static void m$2() {
    }

    public static void m$3() {
    }
}
