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
open class PurchaseReturnEvent : RetargetingEvent {

    /**
     * Holds the currency atomically; stays null until a non-null currency is passed to
     * setCurrency.
     */
    private val currencyRef: AtomicReference<Currency> = AtomicReference()
    private val transactionIdRef: AtomicReference<String> = AtomicReference()
    /**
     * Replaced wholesale by setCartProductList rather than mutated, so callers holding an old list
     * reference keep seeing the old contents.
     */
    private var cartProductList: CopyOnWriteArrayList<CartProduct> = CopyOnWriteArrayList()

    /**
     * @param cartProductList cart product list
     */
    constructor(cartProductList: Iterable<CartProduct>?) {
        // A null list is logged and ignored, leaving the event with an empty product list.
        setCartProductList(cartProductList)
    }

    /**
     * @param cartProductList cart products
     */
    constructor(vararg cartProductList: CartProduct) {
        // The vararg array is wrapped and then copied item by item in makeCartProducts, so later
        // changes to the caller's array have no effect.
        setCartProductList(ArrayList(Arrays.asList(*cartProductList)))
    }

    /**
     * @param currency        the currency
     * @param cartProductList cart product list
     * @param transactionId   Transaction id
     */
    constructor(currency: Currency?, cartProductList: Iterable<CartProduct>?, transactionId: String?) {
        // Each null argument is rejected on its own, so a null currency still keeps the products
        // and transaction id.
        setCartProductList(cartProductList)
        setCurrency(currency)
        setTransactionId(transactionId)
    }

    /**
     *
     * @param event the event to copy
     */
    constructor(event: PurchaseReturnEvent) : super(event) {
        // Products are rebuilt as new CartProduct objects, so the copy and the source event do not
        // share product instances.
        setCartProductList(event.cartProductList)
        setCurrency(event.currencyRef.get())
        setTransactionId(event.transactionIdRef.get())
    }

    /**
     * Builds a fresh CartProduct from seven fields of each product; any other state a product
     * carries is not copied.
     */
    private fun makeCartProducts(products: Iterable<CartProduct>): CopyOnWriteArrayList<CartProduct> {
        val result: CopyOnWriteArrayList<CartProduct> = CopyOnWriteArrayList()
        for (product in products) {
            result.add(
                CartProduct(
                    product.productId,
                    product.price,
                    product.quantity,
                    product.segment,
                    product.vertical,
                    product.brickname,
                    product.skuName
                )
            )
        }
        return result
    }

    /**
     * Replaces the current [cartProduct list][CartProduct] with copies of the specified products.
     *
     *
     * @param cartProductList the [products][CartProduct] to set
     */
    fun setCartProductList(cartProductList: Iterable<CartProduct>?) {
        if (cartProductList == null) {
            if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) Log.e(
                "merc",
                "Argument cartProductList must not be null"
            )
            return
        }
        // Swaps in a new list of copies, discarding products added earlier through addCartProduct.
        this.cartProductList = makeCartProducts(cartProductList)
    }

    /**
     * Sets the [currency][Currency] for this event.
     *
     * @param currency the currency
     */
    fun setCurrency(currency: Currency?) {
        if (currency == null) {
            if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) Log.e(
                "merc",
                "Argument currency must not be null"
            )
            return
        }
        currencyRef.set(currency)
    }

    /**
     * Adds the specified [cartProduct][CartProduct] to this event.
     *
     * @param cartProduct the cartProduct to add
     */
    fun addCartProduct(cartProduct: CartProduct?) {
        if (cartProduct == null) {
            if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) Log.e(
                "merc",
                "Argument cartProduct must not be null"
            )
            return
        }
        // Unlike setCartProductList, this stores the caller's instance itself, not a copy.
        cartProductList.add(cartProduct)
    }

    /**
     * Returns the current [cartProduct list][CartProduct].
     *
     * @return the list of products
     */
    fun getCartProductList(): CopyOnWriteArrayList<CartProduct> {
        // Returns the live list, so additions made through it change this event's products.
        return cartProductList
    }

    /**
     * Returns the current [currency][Currency]. `null` if the currency is not set.
     *
     * @return the currency
     */
    fun getCurrency(): Currency? {
        return currencyRef.get()
    }

    fun getTransactionId(): String? {
        return transactionIdRef.get()
    }

    /**
     * Sets the [transactionId][String] for this event.
     *
     * @param transactionId the transactionId identifier string
     */
    fun setTransactionId(transactionId: String?) {
        // The log message names listName although the argument checked is transactionId.
        if (transactionId == null) {
            if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) Log.e(
                "merc",
                "Argument listName must not be null"
            )
            return
        }
        transactionIdRef.set(transactionId)
    }
}
