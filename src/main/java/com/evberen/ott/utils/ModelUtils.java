/*
 * Turns backend cards, purchase items and native-ad holders into Epoxy view models, one model per
 * list element, for the app's list screens. Callers get the shared instance from getInstance and
 * usually call one of the getViewModels overloads, which walk the input list. For list and
 * relative layouts, the first overload sends each element to getListViewModel or
 * getNativeADViewModel, depending on whether it is a Card. In every other case the element goes to
 * getSingleViewModel, which picks a model class from the card's poster type and the parent view
 * type. Every model built here uses the element's index as its Epoxy id and position, and the
 * class keeps no state besides the singleton reference.
 */
package com.evberen.ott.utils;

import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.evberen.ott.controllers.ListController;
import com.evberen.ott.enums.PosterType;
import com.evberen.ott.fragments.PaymentsFragment;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.viewmodels.BandPosterModel_;
import com.evberen.ott.viewmodels.ButtonPosterModel_;
import com.evberen.ott.viewmodels.CirclePosterModel_;
import com.evberen.ott.viewmodels.ContentPosterModel_;
import com.evberen.ott.viewmodels.IconPosterCircleModel_;
import com.evberen.ott.viewmodels.IconPosterModel_;
import com.evberen.ott.viewmodels.InfoPosterModel_;
import com.evberen.ott.viewmodels.ListPosterModel_;
import com.evberen.ott.viewmodels.NativeAdModel;
import com.evberen.ott.viewmodels.NetworkPosterModel_;
import com.evberen.ott.viewmodels.OverlayPosterModel_;
import com.evberen.ott.viewmodels.PinupPosterModel_;
import com.evberen.ott.viewmodels.PromoPosterModel_;
import com.evberen.ott.viewmodels.PurchaseItemModel_;
import com.evberen.ott.viewmodels.RelativeVideoPosterModel;
import com.evberen.ott.viewmodels.RollerPosterModel_;
import com.evberen.ott.viewmodels.SearchPosterModel_;
import com.evberen.ott.viewmodels.SheetPosterModel_;
import com.evberen.ott.viewmodels.SquarePosterModel_;
import com.evberen.ottsdk.model.Card;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless model factory: each method builds fresh model objects from its arguments and copies
 * plain fields onto them, so results depend only on the inputs.
 */
public class ModelUtils {

    /**
     * Lazily created shared instance returned by getInstance; it stays null until the first call.
     */
    private static ModelUtils mInstance;

    /**
     * Creates the instance on the first call and returns that same object on later calls. The
     * class has no instance fields, so the models built are the same whichever instance a caller
     * holds.
     */
    public static ModelUtils getInstance() {
        if (mInstance == null) {
            mInstance = new ModelUtils();
        }
        return mInstance;
    }

    /**
     * Builds a ListPosterModel_ for one card in a list or relative layout. Unlike the list branch
     * of OVERLAY_POSTER in getSingleViewModel, it sets no carouselPosition or carouselTitle, so
     * those keep the model's defaults.
     */
    public EpoxyModelWithHolder getListViewModel(final int parentViewType, AdapterCallbacks callBacks, Card data, int position, String targetPath
    ) {
        ListPosterModel_ listPosterModel_ = new ListPosterModel_();
        // Epoxy uses the id to match models between rebuilds. Because the id is the index, a card
        // that moves to another index gets a new id, and whatever card lands on an old index takes
        // over its id.
        listPosterModel_.id(position);
        listPosterModel_.parentViewType = parentViewType;
        listPosterModel_.data = data;
        listPosterModel_.callBacks = callBacks;
        listPosterModel_.position = position;
        listPosterModel_.targetPath = targetPath;
        return listPosterModel_;
    }

    /**
     * Builds one PurchaseItemModel_ per purchase item, in list order. An empty list gives an empty
     * result, and a null list fails at data.size(). The same pipe value becomes cardPosition on
     * every model, and the same isPackSubscribed flag goes on every model. isSubscribed is read
     * from each item separately.
     */
    public List getModels(List<PaymentsFragment.PurchaseItem> data, int pipe, final int parentViewType,
                          boolean isPackSubscribed, AdapterCallbacks callBacks) {
        List models = new ArrayList<>();
        PurchaseItemModel_ purchaseItemModel_;
        for (int i = 0; i < data.size(); i++) {
            purchaseItemModel_ = new PurchaseItemModel_();
            purchaseItemModel_.data = data.get(i);
            purchaseItemModel_.cardPosition = pipe;
            // The id and the position are both the loop index. For example, three items give
            // models with ids 0, 1 and 2 and positions 0, 1 and 2, while all three share
            // cardPosition equal to pipe.
            purchaseItemModel_.id(i);
            purchaseItemModel_.parentViewType = parentViewType;
            purchaseItemModel_.callBacks = callBacks;
            purchaseItemModel_.position = i;
            purchaseItemModel_.isSubscribed = data.get(i).isSubscribed;
            purchaseItemModel_.isPackSubscribed = isPackSubscribed;
            models.add(purchaseItemModel_);
        }
        return models;
    }

    /**
     * Builds a native-ad model whose payload and ad type both come from the given ListController,
     * through getmObject and getAdType. No carousel fields are set here, unlike the
     * NATIVE_AD_POSTER case of getSingleViewModel.
     */
    public EpoxyModelWithHolder getNativeADViewModel(AdapterCallbacks callBacks, ListController listController, int position, final int parentViewType
    ) {
        NativeAdModel nativeAdModel = new NativeAdModel();
        nativeAdModel.id(position);
        nativeAdModel.data = listController.getmObject();
        nativeAdModel.adType = listController.getAdType();
        nativeAdModel.callBacks = callBacks;
        nativeAdModel.position = position;
        nativeAdModel.parentViewType = parentViewType;
        return nativeAdModel;
    }

    /**
     * Chooses a model class from the card's poster type and, for some types, from parentViewType
     * or the card's display layout, then copies the shared fields onto it. Only the PROMO_POSTER,
     * non-relative SHEET_POSTER, COMMON_POSTER and list-fallback OVERLAY_POSTER branches pass
     * targetPath on. Every branch sets the carousel position and title.
     */
    public EpoxyModelWithHolder getSingleViewModel(int parentViewType, AdapterCallbacks callBacks, Card data, int position, String targetPath,
                                                          int carouselPosition, String carouselTitle

    ) {
        // The card type string is mapped to a PosterType constant. Any constant without a case
        // below falls through to default and is rendered as a roller poster.
        switch (PosterType.getPosterType(data.getCardType())) {
            case PINUP_POSTER:
                PinupPosterModel_ pinupPosterModel_ = new PinupPosterModel_();
                pinupPosterModel_.id(position);
                pinupPosterModel_.data = data;
                pinupPosterModel_.parentViewType = parentViewType;
                pinupPosterModel_.callBacks = callBacks;
                pinupPosterModel_.position = position;
                pinupPosterModel_.carouselPosition = carouselPosition;
                pinupPosterModel_.carouselTitle = carouselTitle;
                return pinupPosterModel_;
            case ROLLER_POSTER:
                // ROLLER, SHEET, CONTENT, SQUARE and OVERLAY posters all switch to
                // RelativeVideoPosterModel when the parent is a relative item. Within this class,
                // that branch is reached only through the five-argument getViewModels, because the
                // six-argument overload sends RELATIVE_ITEM elements to getListViewModel instead.
                if (parentViewType == NavigationConstants.RELATIVE_ITEM) {
                    RelativeVideoPosterModel relativeVideoPosterModel = new RelativeVideoPosterModel();
                    relativeVideoPosterModel.id(position);
                    relativeVideoPosterModel.data = data;
                    relativeVideoPosterModel.parentViewType = parentViewType;
                    relativeVideoPosterModel.callBacks = callBacks;
                    relativeVideoPosterModel.position = position;
                    relativeVideoPosterModel.carouselPosition = carouselPosition;
                    relativeVideoPosterModel.carouselTitle = carouselTitle;
                    return relativeVideoPosterModel;
                } else {
                    RollerPosterModel_ rollerPosterModel_ = new RollerPosterModel_();
                    rollerPosterModel_.id(position);
                    rollerPosterModel_.parentViewType = parentViewType;
                    rollerPosterModel_.data = data;
                    rollerPosterModel_.callBacks = callBacks;
                    rollerPosterModel_.position = position;
                    rollerPosterModel_.carouselPosition = carouselPosition;
                    rollerPosterModel_.carouselTitle = carouselTitle;
                    return rollerPosterModel_;
                }
            // Band posters have one form for every parent view type, with no relative-item or
            // layout variant.
            case BAND_POSTER:
                BandPosterModel_ bandPosterModel_ = new BandPosterModel_();
                bandPosterModel_.id(position);
                bandPosterModel_.parentViewType = parentViewType;
                bandPosterModel_.data = data;
                bandPosterModel_.callBacks = callBacks;
                bandPosterModel_.position = position;
                bandPosterModel_.carouselPosition = carouselPosition;
                bandPosterModel_.carouselTitle = carouselTitle;
                return bandPosterModel_;
            // Promo is one of the few branches that carries targetPath onto its model.
            case PROMO_POSTER:
                PromoPosterModel_ promoPosterModel_ = new PromoPosterModel_();
                promoPosterModel_.id(position);
                promoPosterModel_.parentViewType = parentViewType;
                promoPosterModel_.data = data;
                promoPosterModel_.callBacks = callBacks;
                promoPosterModel_.position = position;
                promoPosterModel_.targetPath = targetPath;
                promoPosterModel_.carouselPosition = carouselPosition;
                promoPosterModel_.carouselTitle = carouselTitle;
                return promoPosterModel_;
            case SHEET_POSTER:
                // Outside relative items, sheet posters get SheetPosterModel_ and, unlike box
                // posters below, also receive targetPath.
                if (parentViewType == NavigationConstants.RELATIVE_ITEM) {
                    RelativeVideoPosterModel relativeVideoPosterModel = new RelativeVideoPosterModel();
                    relativeVideoPosterModel.id(position);
                    relativeVideoPosterModel.data = data;
                    relativeVideoPosterModel.parentViewType = parentViewType;
                    relativeVideoPosterModel.callBacks = callBacks;
                    relativeVideoPosterModel.position = position;
                    relativeVideoPosterModel.carouselPosition = carouselPosition;
                    relativeVideoPosterModel.carouselTitle = carouselTitle;
                    return relativeVideoPosterModel;
                } else {
                    SheetPosterModel_ sheetPosterModel_ = new SheetPosterModel_();
                    sheetPosterModel_.id(position);
                    sheetPosterModel_.parentViewType = parentViewType;
                    sheetPosterModel_.data = data;
                    sheetPosterModel_.callBacks = callBacks;
                    sheetPosterModel_.position = position;
                    sheetPosterModel_.targetPath = targetPath;
                    sheetPosterModel_.carouselPosition = carouselPosition;
                    sheetPosterModel_.carouselTitle = carouselTitle;
                    return sheetPosterModel_;
                }
            // Box posters reuse SheetPosterModel_ without targetPath, so box and sheet cards
            // differ here only in whether that field is set.
            case BOX_POSTER:
                SheetPosterModel_ boxPosterModel_ = new SheetPosterModel_();
                boxPosterModel_.id(position);
                boxPosterModel_.parentViewType = parentViewType;
                boxPosterModel_.data = data;
                boxPosterModel_.callBacks = callBacks;
                boxPosterModel_.position = position;
                boxPosterModel_.carouselPosition = carouselPosition;
                boxPosterModel_.carouselTitle = carouselTitle;
                return boxPosterModel_;
            // Icon and channel posters share one path: the card's display layout decides between
            // the circular and the default icon model.
            case ICON_POSTER:
            case CHANNEL_POSTER:
                // The layout string is compared case-insensitively, so "Circle" and "CIRCLE" also
                // select the circular model. This needs getDisplay() and getLayout() to return
                // non-null values, or the call throws a NullPointerException.
                if (data.getDisplay().getLayout().equalsIgnoreCase("circle")) {
                    IconPosterCircleModel_ iconPosterCircleModel_ = new IconPosterCircleModel_();
                    iconPosterCircleModel_.id(position);
                    iconPosterCircleModel_.parentViewType = parentViewType;
                    iconPosterCircleModel_.data = data;
                    iconPosterCircleModel_.callBacks = callBacks;
                    iconPosterCircleModel_.position = position;
                    iconPosterCircleModel_.carouselPosition = carouselPosition;
                    iconPosterCircleModel_.carouselTitle = carouselTitle;
                    return iconPosterCircleModel_;
                } else {
                    IconPosterModel_ iconPosterModel_ = new IconPosterModel_();
                    iconPosterModel_.id(position);
                    iconPosterModel_.parentViewType = parentViewType;
                    iconPosterModel_.data = data;
                    iconPosterModel_.callBacks = callBacks;
                    iconPosterModel_.position = position;
                    iconPosterModel_.carouselPosition = carouselPosition;
                    iconPosterModel_.carouselTitle = carouselTitle;
                    return iconPosterModel_;
                }
            case CONTENT_POSTER:
                // Content posters have a relative-item variant, while live posters below always
                // use ContentPosterModel_.
                if (parentViewType == NavigationConstants.RELATIVE_ITEM) {
                    RelativeVideoPosterModel relativeVideoPosterModel = new RelativeVideoPosterModel();
                    relativeVideoPosterModel.id(position);
                    relativeVideoPosterModel.data = data;
                    relativeVideoPosterModel.parentViewType = parentViewType;
                    relativeVideoPosterModel.callBacks = callBacks;
                    relativeVideoPosterModel.position = position;
                    relativeVideoPosterModel.carouselPosition = carouselPosition;
                    relativeVideoPosterModel.carouselTitle = carouselTitle;
                    return relativeVideoPosterModel;
                } else {
                    ContentPosterModel_ contentPosterModel_ = new ContentPosterModel_();
                    contentPosterModel_.id(position);
                    contentPosterModel_.parentViewType = parentViewType;
                    contentPosterModel_.data = data;
                    contentPosterModel_.callBacks = callBacks;
                    contentPosterModel_.position = position;
                    // CONTENT_POSTER and LIVE_POSTER both build ContentPosterModel_, so this value
                    // is what lets the model tell the two apart.
                    contentPosterModel_.posterType = PosterType.CONTENT_POSTER.getValue();
                    contentPosterModel_.carouselPosition = carouselPosition;
                    contentPosterModel_.carouselTitle = carouselTitle;
                    return contentPosterModel_;
                }
            case LIVE_POSTER:
                // Live posters share the content model class and set posterType to the live value.
                // Their model is the same for every parent view type.
                ContentPosterModel_ contentPosterModel_ = new ContentPosterModel_();
                contentPosterModel_.id(position);
                contentPosterModel_.parentViewType = parentViewType;
                contentPosterModel_.data = data;
                contentPosterModel_.callBacks = callBacks;
                contentPosterModel_.position = position;
                contentPosterModel_.posterType = PosterType.LIVE_POSTER.getValue();
                contentPosterModel_.carouselPosition = carouselPosition;
                contentPosterModel_.carouselTitle = carouselTitle;
                return contentPosterModel_;
            // Info posters have a single model class for every parent view type.
            case INFO_POSTER:
                InfoPosterModel_ infoPosterModel_ = new InfoPosterModel_();
                infoPosterModel_.id(position);
                infoPosterModel_.parentViewType = parentViewType;
                infoPosterModel_.data = data;
                infoPosterModel_.callBacks = callBacks;
                infoPosterModel_.position = position;
                infoPosterModel_.carouselPosition = carouselPosition;
                infoPosterModel_.carouselTitle = carouselTitle;
                return infoPosterModel_;
            case COMMON_POSTER:
                // COMMON_POSTER cards are built with SearchPosterModel_ and receive targetPath.
                SearchPosterModel_ searchPosterModel_ = new SearchPosterModel_();
                searchPosterModel_.id(position);
                searchPosterModel_.data = data;
                searchPosterModel_.parentViewType = parentViewType;
                searchPosterModel_.callBacks = callBacks;
                searchPosterModel_.position = position;
                searchPosterModel_.targetPath = targetPath;
                searchPosterModel_.carouselPosition = carouselPosition;
                searchPosterModel_.carouselTitle = carouselTitle;
                return searchPosterModel_;
            // A native ad that arrives as a card takes its payload from the card's ad object, not
            // from a ListController as in getNativeADViewModel.
            case NATIVE_AD_POSTER:
                NativeAdModel nativeAdModel = new NativeAdModel();
                nativeAdModel.id(position);
                nativeAdModel.parentViewType = parentViewType;
                nativeAdModel.data = data.getAdObject();
                // The ad type is the fixed string "R" here, whereas getNativeADViewModel reads it
                // from the controller.
                nativeAdModel.adType = "R";
                nativeAdModel.callBacks = callBacks;
                nativeAdModel.position = position;
                nativeAdModel.carouselPosition = carouselPosition;
                nativeAdModel.carouselTitle = carouselTitle;
                return nativeAdModel;
            // Button posters use one model class regardless of parent view type.
            case BUTTON_POSTER:
                ButtonPosterModel_ buttonPosterModel_ = new ButtonPosterModel_();
                buttonPosterModel_.id(position);
                buttonPosterModel_.parentViewType = parentViewType;
                buttonPosterModel_.data = data;
                buttonPosterModel_.callBacks = callBacks;
                buttonPosterModel_.position = position;
                buttonPosterModel_.carouselPosition = carouselPosition;
                buttonPosterModel_.carouselTitle = carouselTitle;
                return buttonPosterModel_;
            // Circle posters always use CirclePosterModel_, separate from the layout-driven
            // circular icon model above.
            case CIRCLE_POSTER:
                CirclePosterModel_ circlePosterModel_ = new CirclePosterModel_();
                circlePosterModel_.id(position);
                circlePosterModel_.parentViewType = parentViewType;
                circlePosterModel_.data = data;
                circlePosterModel_.callBacks = callBacks;
                circlePosterModel_.position = position;
                circlePosterModel_.carouselPosition = carouselPosition;
                circlePosterModel_.carouselTitle = carouselTitle;
                return circlePosterModel_;
            case SQUARE_POSTER:
                // Square posters follow the same relative-item switch as roller, sheet and content
                // posters.
                if (parentViewType == NavigationConstants.RELATIVE_ITEM) {
                    RelativeVideoPosterModel relativeVideoPosterModel = new RelativeVideoPosterModel();
                    relativeVideoPosterModel.id(position);
                    relativeVideoPosterModel.data = data;
                    relativeVideoPosterModel.parentViewType = parentViewType;
                    relativeVideoPosterModel.callBacks = callBacks;
                    relativeVideoPosterModel.position = position;
                    relativeVideoPosterModel.carouselPosition = carouselPosition;
                    relativeVideoPosterModel.carouselTitle = carouselTitle;
                    return relativeVideoPosterModel;
                } else {
                    SquarePosterModel_ squarePosterModel_ = new SquarePosterModel_();
                    squarePosterModel_.id(position);
                    squarePosterModel_.parentViewType = parentViewType;
                    squarePosterModel_.data = data;
                    squarePosterModel_.callBacks = callBacks;
                    squarePosterModel_.position = position;
                    squarePosterModel_.carouselPosition = carouselPosition;
                    squarePosterModel_.carouselTitle = carouselTitle;
                    return squarePosterModel_;
                }
            case OVERLAY_POSTER:
                // Overlay posters have three outcomes. Row and grid parents get
                // OverlayPosterModel_, relative items get RelativeVideoPosterModel, and any other
                // parent view type falls back to a list poster.
                if (parentViewType == NavigationConstants.ROW_ITEM
                        || parentViewType == NavigationConstants.GRID_ITEM) {
                    OverlayPosterModel_ overlayPosterModel_ = new OverlayPosterModel_();
                    overlayPosterModel_.id(position);
                    overlayPosterModel_.parentViewType = parentViewType;
                    overlayPosterModel_.data = data;
                    overlayPosterModel_.callBacks = callBacks;
                    overlayPosterModel_.position = position;
                    overlayPosterModel_.carouselPosition = carouselPosition;
                    overlayPosterModel_.carouselTitle = carouselTitle;
                    return overlayPosterModel_;
                } else if (parentViewType == NavigationConstants.RELATIVE_ITEM) {
                    RelativeVideoPosterModel relativeVideoPosterModel = new RelativeVideoPosterModel();
                    relativeVideoPosterModel.id(position);
                    relativeVideoPosterModel.data = data;
                    relativeVideoPosterModel.parentViewType = parentViewType;
                    relativeVideoPosterModel.callBacks = callBacks;
                    relativeVideoPosterModel.position = position;
                    relativeVideoPosterModel.carouselPosition = carouselPosition;
                    relativeVideoPosterModel.carouselTitle = carouselTitle;
                    return relativeVideoPosterModel;
                } else {
                    // This fallback matches getListViewModel but also sets the carousel position
                    // and title.
                    ListPosterModel_ listPosterModel_ = new ListPosterModel_();
                    listPosterModel_.id(position);
                    listPosterModel_.parentViewType = parentViewType;
                    listPosterModel_.data = data;
                    listPosterModel_.callBacks = callBacks;
                    listPosterModel_.position = position;
                    listPosterModel_.targetPath = targetPath;
                    listPosterModel_.carouselPosition = carouselPosition;
                    listPosterModel_.carouselTitle = carouselTitle;
                    return listPosterModel_;
                }
            // Network posters use one model class for all parent view types.
            case NETWORK_POSTER:
                NetworkPosterModel_ networkPosterModel_ = new NetworkPosterModel_();
                networkPosterModel_.id(position);
                networkPosterModel_.parentViewType = parentViewType;
                networkPosterModel_.data = data;
                networkPosterModel_.callBacks = callBacks;
                networkPosterModel_.position = position;
                networkPosterModel_.carouselPosition = carouselPosition;
                networkPosterModel_.carouselTitle = carouselTitle;
                return networkPosterModel_;

            default:
                // Unmatched poster types render as roller posters without targetPath. This is the
                // same class the ROLLER_POSTER case uses outside relative items.
                RollerPosterModel_ model_ = new RollerPosterModel_();
                model_.id(position);
                model_.parentViewType = parentViewType;
                model_.data = data;
                model_.callBacks = callBacks;
                model_.position = position;
                model_.carouselPosition = carouselPosition;
                model_.carouselTitle = carouselTitle;
                return model_;
        }
    }

    /**
     * Builds one model per element of an untyped list. In list and relative layouts, elements may
     * be Cards or ListControllers, and any non-Card element is cast to ListController. In every
     * other layout, each element is cast to Card. For example, with LIST_ITEM, the list [card,
     * controller, card] yields a list poster, a native ad and a list poster with ids 0, 1 and 2.
     */
    public List getViewModels(List list,
                                     final int parentViewType, final String targetPath,
                                     AdapterCallbacks callBacks, int carouselPosition, String carouselTitle) {
        List models = new ArrayList();

        for (int i = 0; i < list.size(); i++) {

            // parentViewType is fixed for the whole call, so every element takes the same branch
            // of this test. Only the Card check below varies per element.
            if (parentViewType == NavigationConstants.LIST_ITEM || parentViewType == NavigationConstants.RELATIVE_ITEM) {
                if (list.get(i) instanceof Card) {
                    // getListViewModel receives neither carouselPosition nor carouselTitle, so
                    // those arguments are used only in the else branch.
                    models.add(getListViewModel(parentViewType, callBacks, (Card) list.get(i), i, targetPath));
                } else {
                    models.add(getNativeADViewModel(callBacks, (ListController) list.get(i), i, parentViewType));
                }

            } else {
                // Outside list and relative layouts every element must be a Card, or this cast
                // throws a ClassCastException.
                models.add(getSingleViewModel(parentViewType, callBacks, (Card) list.get(i), i, targetPath, carouselPosition, carouselTitle));
            }
        }
        return models;
    }

    /**
     * Typed overload for lists that hold only cards. Every element goes to getSingleViewModel
     * whatever the parent view type, so with RELATIVE_ITEM it yields the relative video models
     * rather than the list posters produced by the six-argument overload.
     */
    public List getViewModels(List<Card> list,
                                     final int parentViewType,
                                     AdapterCallbacks callBacks, int carouselPosition, String carouselTitle) {
        List models = new ArrayList();

        for (int i = 0; i < list.size(); i++) {
            // An empty string is passed as targetPath, so the branches that copy targetPath get
            // that empty string instead of a caller-supplied path. The index again serves as both
            // the id and the position.
            models.add(getSingleViewModel(parentViewType, callBacks, list.get(i), i, "", carouselPosition, carouselTitle));
        }
        return models;
    }
}
