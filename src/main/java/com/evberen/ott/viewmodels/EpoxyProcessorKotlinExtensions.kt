/*
 * Defines Kotlin extension functions on Epoxy's ModelCollector, one per generated model class, so
 * models can be declared inside a collector block with a configuration lambda. Each function
 * builds a new model instance and runs the caller's lambda on it, typed as that model's builder
 * interface. It then passes the configured model to add. The functions share no state and do not
 * depend on one another. Each one just follows the same construct, configure and add sequence.
 */
package com.evberen.ott.viewmodels

import com.airbnb.epoxy.ModelCollector

/**
 * Each call creates a new BandPosterModel_, so calling this twice adds two separate models. The
 * lambda's receiver is the builder interface, which BandPosterModel_ must implement for this to
 * compile, so only builder-declared setters are reachable inside it.
 */
fun ModelCollector.bandPoster(modelInitializer: BandPosterModelBuilder.() -> Unit) {
    // apply returns the same model object it was called on, so add receives exactly the instance
    // the lambda configured.
    add(
        BandPosterModel_().apply {
            // The initializer runs once, synchronously, before add is reached. If it throws,
            // nothing is added to the collector.
            modelInitializer()
        }
    )
}

/**
 * These are the same construct, configure and add steps as bandPoster. Every function below
 * differs only in the model class and builder type, so a new model type follows this exact
 * template.
 */
fun ModelCollector.bannerRow(modelInitializer: BannerRowModelBuilder.() -> Unit) {
    add(
        BannerRowModel_().apply {
            modelInitializer()
        }
    )
}

fun ModelCollector.buttonPoster(modelInitializer: ButtonPosterModelBuilder.() -> Unit) {
    add(
        ButtonPosterModel_().apply {
            modelInitializer()
        }
    )
}

fun ModelCollector.circlePoster(modelInitializer: CirclePosterModelBuilder.() -> Unit) {
    add(
        CirclePosterModel_().apply {
            modelInitializer()
        }
    )
}

fun ModelCollector.contentPane(modelInitializer: ContentPaneModelBuilder.() -> Unit) {
    add(
        ContentPaneModel_().apply {
            modelInitializer()
        }
    )
}

fun ModelCollector.contentPoster(modelInitializer: ContentPosterModelBuilder.() -> Unit) {
    add(
        ContentPosterModel_().apply {
            modelInitializer()
        }
    )
}

fun ModelCollector.iconPoster(modelInitializer: IconPosterModelBuilder.() -> Unit) {
    add(
        IconPosterModel_().apply {
            modelInitializer()
        }
    )
}

fun ModelCollector.iconPosterCircle(modelInitializer: IconPosterCircleModelBuilder.() -> Unit) {
    add(
        IconPosterCircleModel_().apply {
            modelInitializer()
        }
    )
}

fun ModelCollector.infoPoster(modelInitializer: InfoPosterModelBuilder.() -> Unit) {
    add(
        InfoPosterModel_().apply {
            modelInitializer()
        }
    )
}

fun ModelCollector.listPoster(modelInitializer: ListPosterModelBuilder.() -> Unit) {
    add(
        ListPosterModel_().apply {
            modelInitializer()
        }
    )
}

/**
 * Nothing is preset here. Any property the lambda leaves unset keeps whatever value LoaderModel_
 * itself gives it.
 */
fun ModelCollector.loader(modelInitializer: LoaderModelBuilder.() -> Unit) {
    add(
        LoaderModel_().apply {
            modelInitializer()
        }
    )
}

fun ModelCollector.nativeAd(modelInitializer: NativeAdModelBuilder.() -> Unit) {
    add(
        NativeAdModel_().apply {
            modelInitializer()
        }
    )
}

fun ModelCollector.networkPoster(modelInitializer: NetworkPosterModelBuilder.() -> Unit) {
    add(
        NetworkPosterModel_().apply {
            modelInitializer()
        }
    )
}

fun ModelCollector.overlayPoster(modelInitializer: OverlayPosterModelBuilder.() -> Unit) {
    add(
        OverlayPosterModel_().apply {
            modelInitializer()
        }
    )
}

fun ModelCollector.paymentCard(modelInitializer: PaymentCardModelBuilder.() -> Unit) {
    add(
        PaymentCardModel_().apply {
            modelInitializer()
        }
    )
}

fun ModelCollector.pinupPoster(modelInitializer: PinupPosterModelBuilder.() -> Unit) {
    add(
        PinupPosterModel_().apply {
            modelInitializer()
        }
    )
}

fun ModelCollector.promoPoster(modelInitializer: PromoPosterModelBuilder.() -> Unit) {
    add(
        PromoPosterModel_().apply {
            modelInitializer()
        }
    )
}

fun ModelCollector.purchaseItem(modelInitializer: PurchaseItemModelBuilder.() -> Unit) {
    add(
        PurchaseItemModel_().apply {
            modelInitializer()
        }
    )
}

fun ModelCollector.relativeVideoPoster(modelInitializer: RelativeVideoPosterModelBuilder.() -> Unit) {
    add(
        RelativeVideoPosterModel_().apply {
            modelInitializer()
        }
    )
}

fun ModelCollector.rollerPoster(modelInitializer: RollerPosterModelBuilder.() -> Unit) {
    add(
        RollerPosterModel_().apply {
            modelInitializer()
        }
    )
}

/**
 * add is unconditional, so an empty lambda still adds a RowModel_ with only its own defaults.
 */
fun ModelCollector.row(modelInitializer: RowModelBuilder.() -> Unit) {
    add(
        RowModel_().apply {
            modelInitializer()
        }
    )
}

fun ModelCollector.searchPoster(modelInitializer: SearchPosterModelBuilder.() -> Unit) {
    add(
        SearchPosterModel_().apply {
            modelInitializer()
        }
    )
}

fun ModelCollector.selectedPacksCard(modelInitializer: SelectedPacksCardModelBuilder.() -> Unit) {
    add(
        SelectedPacksCardModel_().apply {
            modelInitializer()
        }
    )
}

fun ModelCollector.sheetPoster(modelInitializer: SheetPosterModelBuilder.() -> Unit) {
    add(
        SheetPosterModel_().apply {
            modelInitializer()
        }
    )
}

fun ModelCollector.squarePoster(modelInitializer: SquarePosterModelBuilder.() -> Unit) {
    add(
        SquarePosterModel_().apply {
            modelInitializer()
        }
    )
}

/**
 * Like every function here, this returns Unit, so the caller never gets a reference to the added
 * model. All configuration has to happen inside the lambda.
 */
fun ModelCollector.test(modelInitializer: TestModelBuilder.() -> Unit) {
    add(
        TestModel_().apply {
            modelInitializer()
        }
    )
}
