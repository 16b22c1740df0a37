/*
 * Routes several unrelated callbacks through one class: the constructor stores a target object and
 * a `kind`, and each callback casts the target to the type it expects. `apply` and `execute`
 * switch on `kind` to pick their work. `onCommitContent`, `onChanged` and `handlePurchases` ignore
 * `kind` and depend only on the target's type. A caller must therefore pair each `kind` with a
 * matching target, or the cast inside the callback fails with a ClassCastException. Checked
 * exceptions raised inside the callbacks are rethrown unchanged through `sneakyThrow`.
 */
package app.handlers;

import android.content.ClipData;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.Observer;

import ch.qualadex.florabox.MainActivity;
import ch.qualadex.florabox.R;
import ch.qualadex.florabox.plantlists.SpezialListsFragment;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import encoding.EncodingException;

import guard.SynchronizationGuard;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import json.EncoderConfig;
import json.JsonEncoder;
import json.JsonEncoderContext;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import app.listeners.AcknowledgePurchasesCoroutineKt;
import app.listeners.PlantListAdapter;

import logging.Logging;

import metrics.DroppedEvent;

import model.LogRequest;
import model.LogResponse;
import model.LogResponseParser;

import org.json.JSONArray;
import org.json.JSONObject;

import runtime.TransportContext;

import scheduling.ContextRescheduler;
import scheduling.SchedulerInitializer;

import store.EventStore;
import store.MetricsStore;
import store.StoreCleaner;

import transport.TransportBackend;

// Runs one of several callbacks on the target object, chosen by kind.
public final class DispatchHandler implements InputConnectionCompat.OnCommitContentListener, Observer, SynchronizationGuard.CriticalSection, EventStore.Function {
    public final int kind;
    public final Object target;
    /**
     * Nothing is checked here; a mismatched target and kind only shows up when a callback casts
     * the target.
     */
    public DispatchHandler(Object obj, int id) {
        this.kind = id;
        this.target = obj;
    }
    /**
     * Wraps content committed by the input method into a ContentInfoCompat and hands it to the
     * target view. It returns true only when `performReceiveContent` returns null, which means the
     * view consumed all of the content.
     */
    public boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int flags, Bundle bundle) {
        boolean result = false;
        View view = (View) this.target;
        int sdk = Build.VERSION.SDK_INT;
        // The flag asks for read permission on the content URI.
        if (sdk >= Build.VERSION_CODES.N_MR1 && (flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            InputContentInfo targetInputContentInfo;
            try {
                inputContentInfoCompat.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return result;
            }
            // The caller's bundle is copied rather than modified, and the platform
            // InputContentInfo is added under the extra key so the receiver can reach the original
            // object.
            targetInputContentInfo = (InputContentInfo) inputContentInfoCompat.unwrap();
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", targetInputContentInfo);
        }
        // The clip holds a single item with the content URI, and its source is marked as the input
        // method.
        ClipData clipData = new ClipData(inputContentInfoCompat.getDescription(), new ClipData.Item(inputContentInfoCompat.getContentUri()));
        ContentInfoCompat.Builder clipBoardContent = new ContentInfoCompat.Builder(clipData, ContentInfoCompat.SOURCE_INPUT_METHOD);
        clipBoardContent.setLinkUri(inputContentInfoCompat.getLinkUri());
        clipBoardContent.setExtras(bundle);
        if (ViewCompat.performReceiveContent(view, clipBoardContent.build()) == null) {
            result = true;
        }
        return result;
    }
    @Override
    public Object apply(Object input) {
        try {
            switch (kind) {
                case 3:
                    // Kind 3 POSTs the request body as gzip-compressed JSON to `request.url`. It
                    // reports the result as a Response holding the status code, an optional
                    // redirect URL and a wait time in milliseconds.
                    TransportBackend transportBackend = (TransportBackend) target;
                    TransportBackend.Request request = (TransportBackend.Request) input;
                    Objects.requireNonNull(transportBackend);
                    Logging.log("Making request to: %s", request.url);
                    HttpURLConnection connection = (HttpURLConnection) request.url.openConnection();
                    // The connect timeout is fixed at 30000 ms, while the read timeout comes from
                    // the backend.
                    connection.setConnectTimeout(30000);
                    connection.setReadTimeout(transportBackend.readTimeout);
                    connection.setDoOutput(true);
                    // Redirects are not followed here. Codes 301, 302 and 307 are handed back to
                    // the caller with the Location URL instead.
                    connection.setInstanceFollowRedirects(false);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.8"));
                    connection.setRequestProperty("Content-Encoding", "gzip");
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setRequestProperty("Accept-Encoding", "gzip");
                    // The API key header is sent only when the request carries a key.
                    String apiKey = request.apiKey;
                    if (apiKey != null) {
                        connection.setRequestProperty("X-Goog-Api-Key", apiKey);
                    }
                    // Try-with-resources closes the gzip stream before the raw stream, which
                    // finishes the compressed body. The response code can only be read after that,
                    // below the block.
                    try (OutputStream outputStream = connection.getOutputStream();
                         OutputStream gzipOutputStream = new GZIPOutputStream(outputStream)) {
                        JsonEncoder dataEncoder = transportBackend.dataEncoder;
                        LogRequest body = request.body;
                        BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(gzipOutputStream));
                        EncoderConfig config = dataEncoder.config;
                        JsonEncoderContext encoder = new JsonEncoderContext(bufferedWriter, config.objectEncoders, config.valueEncoders, config.fallbackEncoder, config.ignoreNullValues);
                        encoder.encode(body);
                        encoder.finish();
                        // The flush pushes any text still buffered in the writers down into the
                        // gzip stream before the block closes it. Without it, the body could be
                        // sent incomplete.
                        encoder.jsonWriter.flush();
                    } catch (ConnectException | UnknownHostException e2) {
                        Logging.error("CctTransportBackend", "Couldn't open connection, returning with 500", e2);
                        return new TransportBackend.Response(500, null, 0L);
                    } catch (EncodingException | IOException e3) {
                        Logging.error("CctTransportBackend", "Couldn't encode request, returning with 400", e3);
                        return new TransportBackend.Response(400, null, 0L);
                    }
                    int responseCode = connection.getResponseCode();
                    Logging.log("Status Code: %d", responseCode);
                    Logging.debug("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"));
                    Logging.debug("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"));
                    // For example, a 307 reply with a Location header yields Response(307, that
                    // URL, 0), leaving the caller to decide whether to retry at the new address.
                    if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
                        String headerField = connection.getHeaderField("Location");
                        return new TransportBackend.Response(responseCode, new URL(headerField), 0L);
                    } else if (responseCode != 200) {
                        return new TransportBackend.Response(responseCode, null, 0L);
                    } else {
                        // On 200, the body is gunzipped only when the Content-Encoding header is
                        // exactly "gzip". The parsed `nextRequestWaitMillis` is passed on so the
                        // caller can delay its next request.
                        try (InputStream inputStream = connection.getInputStream();
                             InputStream inputStream2 = "gzip".equals(connection.getHeaderField("Content-Encoding"))
                                     ? new GZIPInputStream(inputStream)
                                     : inputStream) {
                            long waitMillis = ((LogResponse) LogResponseParser.parse(new BufferedReader(new InputStreamReader(inputStream2)))).nextRequestWaitMillis;
                            return new TransportBackend.Response(responseCode, null, waitMillis);
                        }
                    }
                case 8:
                    // Kind 8 groups cursor rows into the target map, in place. The key is column 0
                    // read as a long, and each value is a set of Metadata built from columns 1 and
                    // 2. For example, rows (7,a,x), (7,b,y) and (9,a,x) give 7 → {(a,x),(b,y)} and
                    // 9 → {(a,x)}. Whether a repeated pair collapses depends on Metadata's
                    // equality.
                    Map map = (Map) target;
                    Cursor cursor = (Cursor) input;
                    // `moveToNext` starts from the cursor's current position, so rows already
                    // passed are skipped. The cursor is not closed here.
                    while (cursor.moveToNext()) {
                        long j = cursor.getLong(0);
                        Set set = (Set) map.get(j);
                        if (set == null) {
                            set = new HashSet();
                            map.put(j, set);
                        }
                        set.add(new EventStore.Metadata(cursor.getString(1), cursor.getString(2)));
                    }
                    return null;
                default:
                    // In the default case, each row holds a count in column 0 and a log source in
                    // column 1. That many dropped events are recorded against the source with
                    // reason MAX_RETRIES_REACHED.
                    EventStore eventStore = (EventStore) target;
                    Cursor cursor1 = (Cursor) input;
                    Objects.requireNonNull(eventStore);
                    while (cursor1.moveToNext()) {
                        int count = cursor1.getInt(0);
                        String logSource = cursor1.getString(1);
                        eventStore.recordDropped(count, DroppedEvent.Reason.MAX_RETRIES_REACHED, logSource);
                    }
                    return null;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }
    @Override
    public void onChanged(Object input) {
        SpezialListsFragment fragment = (SpezialListsFragment) this.target;
        CharSequence sequence = (CharSequence) input;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        PlantListAdapter adapter = fragment.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            // `throwUninitializedPropertyAccessException` always throws, so this line is never
            // reached and only tells the compiler that the branch ends.
            throw null;
        }
        adapter.getFilter().filter(sequence);
    }
    @Override
    public Object execute() {
        // Kinds 4 and 6 return the target's result, while kind 5 only triggers scheduling and
        // returns null.
        switch (kind) {
            case 4:
                return ((StoreCleaner) target).cleanUp();
            case 5:
                ((SchedulerInitializer) target).scheduler.ensureContextsScheduled();
                return null;
            case 6:
                return ((MetricsStore) target).loadMetrics();
            default:
                // In the default case, every active context loaded from the store is passed to the
                // scheduler with the value 1, one call per context. It returns null.
                Iterator it = ((ContextRescheduler) target).store.loadActiveContexts().iterator();
                while (it.hasNext()) {
                    TransportContext transportContext = (TransportContext) it.next();
                    ((ContextRescheduler) target).scheduler.schedule(transportContext, 1);
                }
                return null;
        }
    }

    /**
     * Handles a billing update using only the first purchase. The purchase is stored on the
     * activity and its product ids are read from the raw JSON. For each id equal to the activity's
     * product id, the signature is checked. A valid signature marks the full version as owned and
     * acknowledges the purchase if needed; an invalid one shows the no-verification title. An
     * empty list only clears the pending-changes flag.
     */
    public void handlePurchases(BillingResult result, List purchases) {
        try {
            MainActivity mainActivity = (MainActivity) target;
            int i = MainActivity.NO_REQUEST;
            Intrinsics.checkNotNullParameter(mainActivity, "this$0");
            Intrinsics.checkNotNullParameter(result, "<anonymous parameter 0>");
            Intrinsics.checkNotNullParameter(purchases, "purchases");
            if (!purchases.isEmpty()) {
                Object first = CollectionsKt.first(purchases);
                Intrinsics.checkNotNullExpressionValue(first, "purchases.first()");
                Purchase purchase = (Purchase) first;
                mainActivity.setPurchase(purchase);
                JSONObject purchaseJson = new JSONObject(purchase.getOriginalJson());
                ArrayList arrayList = new ArrayList<String>();
                // The "productIds" array takes precedence, and "productId" is used only when the
                // array key is absent. If neither is present, or no id matches, the view model is
                // left untouched.
                if (purchaseJson.has("productIds")) {
                    JSONArray optJSONArray = purchaseJson.optJSONArray("productIds");
                    if (optJSONArray != null) {
                        for (int i2 = 0; i2 < optJSONArray.length(); i2++) {
                            arrayList.add(optJSONArray.optString(i2));
                        }
                    }
                } else if (purchaseJson.has("productId")) {
                    arrayList.add(purchaseJson.optString("productId"));
                }
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    if (Intrinsics.areEqual((String) it.next(), mainActivity.getPurchaseProductId())) {
                        // This reads back the purchase stored on the activity, normally the same
                        // one set from the first list entry above.
                        Purchase purchase2 = mainActivity.getPurchase();
                        if (purchase2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("purchase");
                            throw null;
                        }
                        String originalJson = purchase2.getOriginalJson();
                        Intrinsics.checkNotNullExpressionValue(originalJson, "purchase.originalJson");
                        String signature = purchase2.getSignature();
                        Intrinsics.checkNotNullExpressionValue(signature, "purchase.signature");
                        boolean verify = false;
                        // Verification is attempted only when the JSON, the embedded key and the
                        // signature are all non-empty; otherwise `verify` stays false.
                        if (!TextUtils.isEmpty(originalJson) && !TextUtils.isEmpty("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAw/wX5oqddL7GvakOaVOMWILTYcR0c4hr7BasBd+JimkP547xd0bKCksN8Sn1/oWI339D1S84enYRBf2Xt0gBlFT1httbqAkKq6LkPKBSckjRRXG1TF6jTBKAcQlREQUOQQ93NDXxsd6870r5hHFEqsT0ljb13+JOsuleeYhqEZBxqagQ3SGWbgRly+puEM6Qs6I4oz8qaiAHk0yNGwMqBFrD1CWgSlqH+rCMensrwsAa8W1ma9iIwrSW+ugOmWhSevp01CE4IIK7t8wy0ToTW1G7FIYQD9hES3KfqfKSe7Bf7AoRUyLqk4H7BKhw00xIytk2kaHrDznS2kGGq4BzUQIDAQAB") && !TextUtils.isEmpty(signature)) {
                            PublicKey key;
                            try {
                                // The key string is Base64-decoded into X.509 bytes and built as
                                // an RSA public key. An invalid key spec becomes an IOException,
                                // which leaves the method through `sneakyThrow`.
                                byte[] decode = Base64.decode("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAw/wX5oqddL7GvakOaVOMWILTYcR0c4hr7BasBd+JimkP547xd0bKCksN8Sn1/oWI339D1S84enYRBf2Xt0gBlFT1httbqAkKq6LkPKBSckjRRXG1TF6jTBKAcQlREQUOQQ93NDXxsd6870r5hHFEqsT0ljb13+JOsuleeYhqEZBxqagQ3SGWbgRly+puEM6Qs6I4oz8qaiAHk0yNGwMqBFrD1CWgSlqH+rCMensrwsAa8W1ma9iIwrSW+ugOmWhSevp01CE4IIK7t8wy0ToTW1G7FIYQD9hES3KfqfKSe7Bf7AoRUyLqk4H7BKhw00xIytk2kaHrDznS2kGGq4BzUQIDAQAB", 0);
                                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                                key = keyFactory.generatePublic(new X509EncodedKeySpec(decode));
                                Intrinsics.checkNotNullExpressionValue(key, "keyFactory.generatePubli\u2026codedKeySpec(decodedKey))");
                            } catch (NoSuchAlgorithmException e) {
                                throw new RuntimeException(e);
                            } catch (InvalidKeySpecException e) {
                                throw new IOException("Invalid key specification: " + e);
                            }
                            byte[] decode2 = null;
                            try {
                                decode2 = Base64.decode(signature, 0);
                                Intrinsics.checkNotNullExpressionValue(decode2, "decode(signature, Base64.DEFAULT)");
                            } catch (IllegalArgumentException ignored) {
                                // A malformed signature counts as not verified.
                            }
                            if (decode2 != null) {
                                try {
                                    Signature signature2 = Signature.getInstance("SHA1withRSA");
                                    signature2.initVerify(key);
                                    Charset charset = Charsets.UTF_8;
                                    // The signature is checked against the original JSON bytes in
                                    // UTF-8, so those bytes must match exactly what
                                    // was signed.
                                    byte[] bytes = originalJson.getBytes(charset);
                                    Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
                                    signature2.update(bytes);
                                    // `verify` returns false when the signature does not match the
                                    // UTF-8 bytes of the JSON.
                                    verify = signature2.verify(decode2);
                                } catch (NoSuchAlgorithmException e) {
                                    throw new RuntimeException(e);
                                } catch (InvalidKeyException | SignatureException ignored) {
                                    // A failed check counts as not verified.
                                }
                            }
                        }
                        // On success, `continue` moves on to the next product id, so the failure
                        // updates below are skipped.
                        if (verify) {
                            mainActivity.getViewModel().setHasPendingChanges(true);
                            mainActivity.getViewModel().getTitleLiveData().setValue(mainActivity.getString(R.string.in_app_you_own_fullversion));
                            Purchase purchase3 = mainActivity.getPurchase();
                            if (purchase3 != null) {
                                if (purchase3.isAcknowledged()) {
                                    continue;
                                } else {
                                    // Acknowledgement runs on the IO dispatcher in the activity's
                                    // lifecycle scope, so it is cancelled if the activity is
                                    // destroyed. It is launched only for purchases not yet
                                    // acknowledged.
                                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> AcknowledgePurchasesCoroutineKt.acknowledgePurchasesCoroutine(mainActivity,
                                            AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase3.getPurchaseToken()), (kotlin.coroutines.Continuation) continuation));
                                    continue;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("purchase");
                                throw null;
                            }
                        }
                        // This is reached only for a matching id whose verification failed.
                        mainActivity.getViewModel().setHasPendingChanges(false);
                        mainActivity.getViewModel().getTitleLiveData().setValue(mainActivity.getString(R.string.in_app_no_verification));
                    }
                }
                // Returning here keeps a non-empty purchase list from reaching the reset below.
                return;
            }
            // This is reached only when the purchase list is empty.
            mainActivity.getViewModel().setHasPendingChanges(false);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as-is. The
        // RuntimeException return type lets callers write `throw sneakyThrow(...)`, so the
        // compiler treats that path as ending.
        throw (T) thrown;
    }
}
