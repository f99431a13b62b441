/*
 * Carries the products and currency of an add-to-cart retargeting event. Every constructor routes
 * its products through setCartProductList, which rebuilds each CartProduct into a new
 * CopyOnWriteArrayList, while the currency sits in an AtomicReference set only by setCurrency.
 * Each setter and addCartProduct ignores null, logging an error unless the TalteVan log level is
 * NONE, so earlier state stays as it was.
 */
package com.galsavik.retargeting.events

import android.util.Log
import androidx.annotation.Keep
import com.galsavik.taltevan.adinterfaces.TalteVan
import com.galsavik.retargeting.data.CartProduct
import java.util.Currency
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference

@Keep
open class AddToCartEvent : RetargetingEvent {

    /**
     * Created empty in every constructor, so getCurrency returns null until a non-null currency is
     * set.
     */
    private val currency: AtomicReference<Currency>
    private var cartProductList = CopyOnWriteArrayList<CartProduct>()

    constructor(vararg products: CartProduct) {
        currency = AtomicReference()
        this.setCartProductList(ArrayList(products.asList()))
    }

    constructor(iterable: @JvmSuppressWildcards Iterable<CartProduct>?) {
        currency = AtomicReference()
        this.setCartProductList(iterable)
    }

    constructor(
        currency: Currency?,
        iterable: @JvmSuppressWildcards Iterable<CartProduct>?
    ) {
        this.currency = AtomicReference()
        this.setCartProductList(iterable)
        this.setCurrency(currency)
    }

    /**
     * Copies the source's products as new objects, so later edits to either event's list do not
     * reach the other; the currency is taken only if the source has one.
     */
    constructor(event: AddToCartEvent) : super(event) {
        this.currency = AtomicReference()
        this.setCartProductList(event.cartProductList)
        this.setCurrency(event.currency.get())
    }

    /**
     * Duplicates are kept: a list holding the same product twice yields two separate new
     * CartProduct objects.
     */
    private fun makeCartProducts(cartProductList: Iterable<CartProduct>): CopyOnWriteArrayList<CartProduct> {
        val newCartProductList = CopyOnWriteArrayList<CartProduct>()
        for (product in cartProductList) {
            val newProduct = CartProduct(
                product.productId,
                product.price,
                product.quantity,
                product.segment,
                product.vertical,
                product.brickname,
                product.skuName
            )
            newCartProductList.add(newProduct)
        }
        return newCartProductList
    }

    /**
     * Unlike setCartProductList, stores the given object itself rather than a rebuilt copy.
     */
    fun addCartProduct(cartProduct: CartProduct?) {
        if (cartProduct == null) {
            if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
                Log.e("merc", "Argument cartProduct must not be null")
            }
        } else {
            cartProductList.add(cartProduct)
        }
    }

    /**
     * Returns the live list, so changes made through it alter this event.
     */
    fun getCartProductList(): CopyOnWriteArrayList<CartProduct> {
        return cartProductList
    }

    fun getCurrency(): Currency? {
        return currency.get()
    }

    fun setCartProductList(cartProductList: @JvmSuppressWildcards Iterable<CartProduct>?) {
        if (cartProductList == null) {
            if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
                Log.e("merc", "Argument cartProductList must not be null")
            }
        } else {
            this.cartProductList = this.makeCartProducts(cartProductList)
        }
    }

    fun setCurrency(currency: Currency?) {
        if (currency == null) {
            if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
                Log.e("merc", "Argument currency must not be null")
            }
        } else {
            this.currency.set(currency)
        }
    }
}
