/*
 * Models a completed purchase as a retargeting event that holds cart products, an optional
 * currency and an optional transaction id. Every constructor passes its arguments through the
 * public setters, so null handling is the same whether values arrive at creation or later. Each
 * setter ignores a null argument and keeps the previous value; it logs an error unless the
 * TalteVan log level is NONE. Cart lists are never stored as given: they are rebuilt into a new
 * CopyOnWriteArrayList of freshly built CartProduct copies.
 */
package com.galsavik.retargeting.events

import android.util.Log

import androidx.annotation.Keep

import com.galsavik.taltevan.adinterfaces.TalteVan
import com.galsavik.retargeting.data.CartProduct

import java.util.ArrayList
import java.util.Arrays
import java.util.Currency
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference

@Keep
class PurchaseCompleteEvent : RetargetingEvent {

    /**
     * Stays empty until setCurrency receives a non-null value, so getCurrency can return null.
     */
    private val currency: AtomicReference<Currency> = AtomicReference()
    private val transactionId: AtomicReference<String> = AtomicReference()
    private var cartProductList = CopyOnWriteArrayList<CartProduct>()

    constructor(cartProductList: Iterable<CartProduct>?) {
        this.setCartProductList(cartProductList)
    }

    /**
     * The varargs array is wrapped in an ArrayList and then copied again, item by item, by
     * setCartProductList.
     */
    constructor(vararg cartProductList: CartProduct) {
        this.setCartProductList(ArrayList(Arrays.asList<CartProduct>(*cartProductList)))
    }

    constructor(currency: Currency?, cartProductList: Iterable<CartProduct>?, transactionId: String?) {
        this.setCartProductList(cartProductList)
        this.setCurrency(currency)
        this.setTransactionId(transactionId)
    }

    /**
     * Copying another event still goes through the setters, so a null currency or transaction id
     * in the source logs an error and leaves that field unset here.
     */
    constructor(other: PurchaseCompleteEvent) : super(other) {
        this.setCartProductList(other.cartProductList)
        this.setCurrency(other.currency.get())
        this.setTransactionId(other.transactionId.get())
    }

    fun addCartProduct(cartProduct: CartProduct?) {
        if (cartProduct == null) {
            if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
                Log.e("merc", "Argument cartProduct must not be null")
            }
            return
        }
        this.cartProductList.add(cartProduct)
    }

    /**
     * Returns the live list, not a copy, so changes made through it show up in this event.
     */
    fun getCartProductList(): CopyOnWriteArrayList<CartProduct> {
        return this.cartProductList
    }

    fun getCurrency(): Currency? {
        return this.currency.get()
    }

    fun getTransactionId(): String? {
        return this.transactionId.get()
    }

    fun setCartProductList(cartProductList: Iterable<CartProduct>?) {
        if (cartProductList == null) {
            if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
                Log.e("merc", "Argument cartProductList must not be null")
            }
            return
        }
        // Replaces the whole list, so products added earlier with addCartProduct are dropped.
        this.cartProductList = makeCartProducts(cartProductList)
    }

    fun setCurrency(currency: Currency?) {
        if (currency == null) {
            if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
                Log.e("merc", "Argument currency must not be null")
            }
            return
        }
        this.currency.set(currency)
    }

    fun setTransactionId(transactionId: String?) {
        if (transactionId == null) {
            if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
                Log.e("merc", "Argument transactionId must not be null")
            }
            return
        }
        this.transactionId.set(transactionId)
    }

    /**
     * Builds each product again from its seven fields, so the stored items are new CartProduct
     * instances rather than the caller's objects.
     */
    private fun makeCartProducts(cartProductList: Iterable<CartProduct>): CopyOnWriteArrayList<CartProduct> {
        val result = CopyOnWriteArrayList<CartProduct>()
        cartProductList.forEach {
            result.add(
                CartProduct(
                    it.productId,
                    it.price,
                    it.quantity,
                    it.segment,
                    it.vertical,
                    it.brickname,
                    it.skuName
                )
            )
        }
        return result
    }
}
