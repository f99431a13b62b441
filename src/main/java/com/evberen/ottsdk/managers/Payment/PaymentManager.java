/*
 * Wraps PaymentService calls made through the adapter's payment client. Every method builds one
 * call and hands it to send with the model type. send enqueues the call through ResponseHandler
 * and reports either the Gson-parsed result or the handler's Error. The two package lookups share
 * one endpoint and differ only in which of its four arguments are null.
 */
package com.evberen.ottsdk.managers.Payment;

import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.payments.ActivePackagesResponse;
import com.evberen.ottsdk.model.payments.OrderIdResponse;
import com.evberen.ottsdk.model.payments.OrderStatusResponse;
import com.evberen.ottsdk.model.payments.packagefeature.PackageGeneric;
import com.evberen.ottsdk.rest.network.PaymentService;
import com.evberen.ottsdk.rest.network.ResponseHandler;
import com.evberen.ottsdk.rest.network.RestAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * Packages and their orders: what is on offer, opening an order and following its status, and
 * the packages the user holds.
 */
public class PaymentManager {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final RestAdapter restAdapter;
    private final Gson gson = new Gson();

    public interface PaymentCallback<T> {
        void onSuccess(T response);

        void onFailure(Error error);
    }

    public PaymentManager(RestAdapter restAdapter) {
        this.restAdapter = restAdapter;
    }

    private PaymentService payments() {
        return restAdapter.getPaymentClient().create(PaymentService.class);
    }

    /**
     * type must describe T. Because the cast is unchecked, a mismatch surfaces where the caller
     * uses the result.
     */
    private <T> void send(Call<ResponseBody> call, final Type type, final PaymentCallback<T> callback) {
        ResponseHandler.enqueue(call, new ResponseHandler() {
            @Override
            protected void onResult(JsonElement response) {
                T result = gson.fromJson(response, type);
                callback.onSuccess(result);
            }

            @Override
            protected void onError(Error error) {
                callback.onFailure(error);
            }
        });
    }

    public void getActivePackages(PaymentCallback<List<ActivePackagesResponse>> callback) {
        // The answer must be a JSON array, and the TypeToken keeps the element type for Gson.
        send(payments().getActivePackages(), new TypeToken<List<ActivePackagesResponse>>() { }.getType(), callback);
    }

    /** The packages that let the user watch the page at path. */
    public void getPackagesForContentV2(String path, int version, PaymentCallback<PackageGeneric> callback) {
        // Only path and version are set; all and gateway are passed as null.
        send(payments().getPackages(path, version, null, null), PackageGeneric.class, callback);
    }

    /** All packages on offer ("true"), or only those sold through the given gateway. */
    public void getPackagesGeneric(String all, String gateway, PaymentCallback<PackageGeneric> callback) {
        // The reverse of getPackagesForContentV2: path and version are null, and only all and
        // gateway are set.
        send(payments().getPackages(null, null, all, gateway), PackageGeneric.class, callback);
    }

    public void getOrderId(JSONObject paymentDetails, PaymentCallback<OrderIdResponse> callback) {
        // The order details go out as their JSON text. paymentDetails must not be null, since
        // toString is called on it.
        send(payments().getOrderId(RequestBody.create(paymentDetails.toString(), JSON)), OrderIdResponse.class, callback);
    }

    public void getOrderIdEnc(JSONObject paymentDetails, PaymentCallback<OrderIdResponse> callback) {
        // Makes exactly the same request as getOrderId.
        getOrderId(paymentDetails, callback);
    }

    public void getOrderStatus(String orderId, PaymentCallback<OrderStatusResponse> callback) {
        // Parsed into OrderStatusResponse, and this manager keeps nothing.
        send(payments().getOrderStatus(orderId), OrderStatusResponse.class, callback);
    }
}
