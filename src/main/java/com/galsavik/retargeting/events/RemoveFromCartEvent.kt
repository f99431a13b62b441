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
open class RemoveFromCartEvent : RetargetingEvent {

    /**
     * Stays null until a non-null currency is passed to setCurrency; a null never clears an
     * existing value.
     */
    private val currencyRef: AtomicReference<Currency> = AtomicReference()
    /**
     * Reassigned as a whole by setCartProductList, so earlier references keep the previous list.
     */
    private var cartProductList: CopyOnWriteArrayList<CartProduct> = CopyOnWriteArrayList()

    /**
     * @param cartProductList cart product list
     */
    constructor(cartProductList: Iterable<CartProduct>?) {
        // A null list is logged and ignored, leaving the event with no products.
        setCartProductList(cartProductList)
    }

    /**
     * @param cartProductList cart products
     */
    constructor(vararg cartProductList: CartProduct) {
        // The varargs are copied into new CartProduct objects, detaching the event from the
        // caller's array.
        setCartProductList(ArrayList(Arrays.asList(*cartProductList)))
    }

    /**
     * @param currency        the currency
     * @param cartProductList cart product list
     */
    constructor(currency: Currency?, cartProductList: Iterable<CartProduct>?) {
        // The list and currency are validated separately, so one null argument does not discard
        // the other.
        setCartProductList(cartProductList)
        setCurrency(currency)
    }

    /**
     *
     * @param event the event to copy
     */
    constructor(event: RemoveFromCartEvent) : super(event) {
        // Products are copied, not shared, so editing the source event later does not affect this
        // one.
        setCartProductList(event.cartProductList)
        setCurrency(event.currencyRef.get())
    }

    /**
     * Copies seven fields per product; the order of the input iteration is kept.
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
        // Replaces, not merges: products added before this call are dropped.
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
        // Stores the given instance directly, unlike the copying done by setCartProductList.
        cartProductList.add(cartProduct)
    }

    /**
     * Returns the current [cartProduct list][CartProduct].
     *
     * @return the list of products
     */
    fun getCartProductList(): CopyOnWriteArrayList<CartProduct> {
        // The returned list is the live backing list, not a snapshot.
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
}
