/*
 * Gathers shared helpers for an app that supplies cassette tapes to a companion player. The
 * helpers open the store page or the companion player, build the fixed list of bundled tapes, and
 * show themed toasts. They also check runtime permissions together with their app-ops, load color
 * state lists through a cache keyed by resources and theme, and copy collections into arrays. The
 * companion object also holds attribute-id arrays, color tables and key-name arrays as shared
 * constants, plus coroutine support for exception routing, continuation naming and reading bounded
 * numeric system properties. Most helpers are stateless; the state shared between calls is the
 * color cache, the mutable current field and the shared empty arrays.
 */
package app.util

import android.app.Activity
import android.app.AppOpsManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.util.Log
import android.util.SparseArray
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewParent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView
import android.widget.Toast

import check.AppCheck

import com.syterel.casseoplayer.pack.uniques.R

import common.StringUtils

import compat.AppOpsApi29
import compat.AppOpsCompat

import contextutil.ContextLock

import coroutines.context.Continuation
import coroutines.context.CoroutineContext
import coroutines.handler.ExceptionHandler
import coroutines.handler.ExceptionReporter
import coroutines.internal.BaseContinuation
import coroutines.internal.SystemProps
import coroutines.symbols.TaskState

import model.Cassette
import model.ThemeSettings

import platform.SuppressionStrategy

import kotlin.jvm.internal.ClassReference
import kotlin.reflect.KClass

import res.ColorCache
import res.ColorStateListInflater

import version.VersionUtils

import viewcompat.ViewAttachListener

import widget.AppCompatDrawableManager
import widget.HintProvider

import java.util.Arrays
import java.util.Collections

/**
 * Implements the attach listener with empty callbacks, so any instance, such as the shared ones in
 * the companion, can be registered where a listener is required but nothing should happen.
 */
open class AppUtils : ViewAttachListener {
    override fun onViewAttached(v: View) {}

    override fun onDetached() {}

    constructor()

    constructor(mode: Int)

    /**
     * Tries the store app through a market URI first and, when no activity handles it, repeats the
     * request as a web link that a browser can open. Returns true once either start succeeds. Any
     * other exception, including an ActivityNotFoundException thrown by the web-link fallback, is
     * logged under the "d" tag and yields false.
     */
    fun openStorePage(context: Context): Boolean {
        var opened: Boolean
        try {
            val uri = Uri.parse("market://details?id=com.syterel.compactcassetteplayer")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // NO_HISTORY keeps the store page off the back stack, and NEW_DOCUMENT together with
            // MULTIPLE_TASK opens it as its own task in recents instead of inside this app's task.
            intent.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
            )
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // no store app installed, fall back to the browser
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=com.syterel.compactcassetteplayer")
                    )
                )
            }
            opened = true
        } catch (e: Exception) {
            logError("d", e)
            opened = false
        }
        return opened
    }

    companion object {
        /**
         * Starts null and is neither read nor written by any helper in this class.
         */
        @JvmField
        var current: AppUtils? = null
        /**
         * INSTANCE, NO_OP_LISTENER and EMPTY_LISTENER are three separate instances with the same
         * do-nothing behavior, so an identity comparison between them is false even though they
         * act alike.
         */
        @JvmField
        val INSTANCE: AppUtils = AppUtils()
        @JvmField
        val NO_OP_LISTENER: AppUtils = AppUtils()
        @JvmField
        val EMPTY_LISTENER: AppUtils = AppUtils()
        /**
         * When one of these attribute-id arrays is passed to obtainStyledAttributes, each id's
         * position becomes its index in the returned TypedArray. Inserting, removing or reordering
         * an entry therefore shifts the index of every later attribute for code that reads by
         * position.
         */
        @JvmField
        val ACTION_BAR_ATTRS: IntArray = intArrayOf(
            R.attr.background,
            R.attr.backgroundSplit,
            R.attr.backgroundStacked,
            R.attr.contentInsetEnd,
            R.attr.contentInsetEndWithActions,
            R.attr.contentInsetLeft,
            R.attr.contentInsetRight,
            R.attr.contentInsetStart,
            R.attr.contentInsetStartWithNavigation,
            R.attr.customNavigationLayout,
            R.attr.displayOptions,
            R.attr.divider,
            R.attr.elevation,
            R.attr.height,
            R.attr.hideOnContentScroll,
            R.attr.homeAsUpIndicator,
            R.attr.homeLayout,
            R.attr.icon,
            R.attr.indeterminateProgressStyle,
            R.attr.itemPadding,
            R.attr.logo,
            R.attr.navigationMode,
            R.attr.popupTheme,
            R.attr.progressBarPadding,
            R.attr.progressBarStyle,
            R.attr.subtitle,
            R.attr.subtitleTextStyle,
            R.attr.title,
            R.attr.titleTextStyle
        )
        @JvmField
        val LAYOUT_GRAVITY_ATTRS: IntArray = intArrayOf(android.R.attr.layout_gravity)
        @JvmField
        val MIN_WIDTH_ATTRS: IntArray = intArrayOf(android.R.attr.minWidth)
        @JvmField
        val ACTION_MODE_ATTRS: IntArray = intArrayOf(
            R.attr.background,
            R.attr.backgroundSplit,
            R.attr.closeItemLayout,
            R.attr.height,
            R.attr.subtitleTextStyle,
            R.attr.titleTextStyle
        )
        @JvmField
        val ALERT_DIALOG_ATTRS: IntArray = intArrayOf(
            android.R.attr.layout,
            R.attr.buttonIconDimen,
            R.attr.buttonPanelSideLayout,
            R.attr.listItemLayout,
            R.attr.listLayout,
            R.attr.multiChoiceItemLayout,
            R.attr.showTitle,
            R.attr.singleChoiceItemLayout
        )
        @JvmField
        val IMAGE_VIEW_ATTRS: IntArray = intArrayOf(
            android.R.attr.src,
            R.attr.srcCompat,
            R.attr.tint,
            R.attr.tintMode
        )
        @JvmField
        val SEEK_BAR_ATTRS: IntArray = intArrayOf(
            android.R.attr.thumb,
            R.attr.tickMark,
            R.attr.tickMarkTint,
            R.attr.tickMarkTintMode
        )
        @JvmField
        val TEXT_APPEARANCE_ATTRS: IntArray = intArrayOf(
            android.R.attr.textAppearance,
            android.R.attr.drawableTop,
            android.R.attr.drawableBottom,
            android.R.attr.drawableLeft,
            android.R.attr.drawableRight,
            android.R.attr.drawableStart,
            android.R.attr.drawableEnd
        )
        @JvmField
        val APPCOMPAT_TEXT_ATTRS: IntArray = intArrayOf(
            android.R.attr.textAppearance,
            R.attr.autoSizeMaxTextSize,
            R.attr.autoSizeMinTextSize,
            R.attr.autoSizePresetSizes,
            R.attr.autoSizeStepGranularity,
            R.attr.autoSizeTextType,
            R.attr.drawableBottomCompat,
            R.attr.drawableEndCompat,
            R.attr.drawableLeftCompat,
            R.attr.drawableRightCompat,
            R.attr.drawableStartCompat,
            R.attr.drawableTint,
            R.attr.drawableTintMode,
            R.attr.drawableTopCompat,
            R.attr.emojiCompatEnabled,
            R.attr.firstBaselineToTopHeight,
            R.attr.fontFamily,
            R.attr.fontVariationSettings,
            R.attr.lastBaselineToBottomHeight,
            R.attr.lineHeight,
            R.attr.textAllCaps,
            R.attr.textLocale
        )
        @JvmField
        val THEME_ATTRS: IntArray = intArrayOf(
            android.R.attr.windowIsFloating,
            android.R.attr.windowAnimationStyle,
            R.attr.actionBarDivider,
            R.attr.actionBarItemBackground,
            R.attr.actionBarPopupTheme,
            R.attr.actionBarSize,
            R.attr.actionBarSplitStyle,
            R.attr.actionBarStyle,
            R.attr.actionBarTabBarStyle,
            R.attr.actionBarTabStyle,
            R.attr.actionBarTabTextStyle,
            R.attr.actionBarTheme,
            R.attr.actionBarWidgetTheme,
            R.attr.actionButtonStyle,
            R.attr.actionDropDownStyle,
            R.attr.actionMenuTextAppearance,
            R.attr.actionMenuTextColor,
            R.attr.actionModeBackground,
            R.attr.actionModeCloseButtonStyle,
            R.attr.actionModeCloseContentDescription,
            R.attr.actionModeCloseDrawable,
            R.attr.actionModeCopyDrawable,
            R.attr.actionModeCutDrawable,
            R.attr.actionModeFindDrawable,
            R.attr.actionModePasteDrawable,
            R.attr.actionModePopupWindowStyle,
            R.attr.actionModeSelectAllDrawable,
            R.attr.actionModeShareDrawable,
            R.attr.actionModeSplitBackground,
            R.attr.actionModeStyle,
            R.attr.actionModeTheme,
            R.attr.actionModeWebSearchDrawable,
            R.attr.actionOverflowButtonStyle,
            R.attr.actionOverflowMenuStyle,
            R.attr.activityChooserViewStyle,
            R.attr.alertDialogButtonGroupStyle,
            R.attr.alertDialogCenterButtons,
            R.attr.alertDialogStyle,
            R.attr.alertDialogTheme,
            R.attr.autoCompleteTextViewStyle,
            R.attr.borderlessButtonStyle,
            R.attr.buttonBarButtonStyle,
            R.attr.buttonBarNegativeButtonStyle,
            R.attr.buttonBarNeutralButtonStyle,
            R.attr.buttonBarPositiveButtonStyle,
            R.attr.buttonBarStyle,
            R.attr.buttonStyle,
            R.attr.buttonStyleSmall,
            R.attr.checkboxStyle,
            R.attr.checkedTextViewStyle,
            R.attr.colorAccent,
            R.attr.colorBackgroundFloating,
            R.attr.colorButtonNormal,
            R.attr.colorControlActivated,
            R.attr.colorControlHighlight,
            R.attr.colorControlNormal,
            R.attr.colorError,
            R.attr.colorPrimary,
            R.attr.colorPrimaryDark,
            R.attr.colorSwitchThumbNormal,
            R.attr.controlBackground,
            R.attr.dialogCornerRadius,
            R.attr.dialogPreferredPadding,
            R.attr.dialogTheme,
            R.attr.dividerHorizontal,
            R.attr.dividerVertical,
            R.attr.dropDownListViewStyle,
            R.attr.dropdownListPreferredItemHeight,
            R.attr.editTextBackground,
            R.attr.editTextColor,
            R.attr.editTextStyle,
            R.attr.homeAsUpIndicator,
            R.attr.imageButtonStyle,
            R.attr.listChoiceBackgroundIndicator,
            R.attr.listChoiceIndicatorMultipleAnimated,
            R.attr.listChoiceIndicatorSingleAnimated,
            R.attr.listDividerAlertDialog,
            R.attr.listMenuViewStyle,
            R.attr.listPopupWindowStyle,
            R.attr.listPreferredItemHeight,
            R.attr.listPreferredItemHeightLarge,
            R.attr.listPreferredItemHeightSmall,
            R.attr.listPreferredItemPaddingEnd,
            R.attr.listPreferredItemPaddingLeft,
            R.attr.listPreferredItemPaddingRight,
            R.attr.listPreferredItemPaddingStart,
            R.attr.panelBackground,
            R.attr.panelMenuListTheme,
            R.attr.panelMenuListWidth,
            R.attr.popupMenuStyle,
            R.attr.popupWindowStyle,
            R.attr.radioButtonStyle,
            R.attr.ratingBarStyle,
            R.attr.ratingBarStyleIndicator,
            R.attr.ratingBarStyleSmall,
            R.attr.searchViewStyle,
            R.attr.seekBarStyle,
            R.attr.selectableItemBackground,
            R.attr.selectableItemBackgroundBorderless,
            R.attr.spinnerDropDownItemStyle,
            R.attr.spinnerStyle,
            R.attr.switchStyle,
            R.attr.textAppearanceLargePopupMenu,
            R.attr.textAppearanceListItem,
            R.attr.textAppearanceListItemSecondary,
            R.attr.textAppearanceListItemSmall,
            R.attr.textAppearancePopupMenuHeader,
            R.attr.textAppearanceSearchResultSubtitle,
            R.attr.textAppearanceSearchResultTitle,
            R.attr.textAppearanceSmallPopupMenu,
            R.attr.textColorAlertDialogListItem,
            R.attr.textColorSearchUrl,
            R.attr.toolbarNavigationButtonStyle,
            R.attr.toolbarStyle,
            R.attr.tooltipForegroundColor,
            R.attr.tooltipFrameBackground,
            R.attr.viewInflaterClass,
            R.attr.windowActionBar,
            R.attr.windowActionBarOverlay,
            R.attr.windowActionModeOverlay,
            R.attr.windowFixedHeightMajor,
            R.attr.windowFixedHeightMinor,
            R.attr.windowFixedWidthMajor,
            R.attr.windowFixedWidthMinor,
            R.attr.windowMinWidthMajor,
            R.attr.windowMinWidthMinor,
            R.attr.windowNoTitle
        )
        @JvmField
        val ACTION_MENU_ATTRS: IntArray = intArrayOf(R.attr.allowStacking)
        @JvmField
        val CHECK_MARK_ATTRS: IntArray = intArrayOf(
            android.R.attr.checkMark,
            R.attr.checkMarkCompat,
            R.attr.checkMarkTint,
            R.attr.checkMarkTintMode
        )
        @JvmField
        val COMPOUND_BUTTON_ATTRS: IntArray = intArrayOf(
            android.R.attr.button,
            R.attr.buttonCompat,
            R.attr.buttonTint,
            R.attr.buttonTintMode
        )
        @JvmField
        val LINEAR_LAYOUT_ATTRS: IntArray = intArrayOf(
            android.R.attr.gravity,
            android.R.attr.orientation,
            android.R.attr.baselineAligned,
            android.R.attr.baselineAlignedChildIndex,
            android.R.attr.weightSum,
            R.attr.divider,
            R.attr.dividerPadding,
            R.attr.measureWithLargestChild,
            R.attr.showDividers
        )
        @JvmField
        val DROP_DOWN_OFFSET_ATTRS: IntArray = intArrayOf(
            android.R.attr.dropDownHorizontalOffset,
            android.R.attr.dropDownVerticalOffset
        )
        @JvmField
        val MENU_GROUP_ATTRS: IntArray = intArrayOf(
            android.R.attr.enabled,
            android.R.attr.id,
            android.R.attr.visible,
            android.R.attr.menuCategory,
            android.R.attr.orderInCategory,
            android.R.attr.checkableBehavior
        )
        @JvmField
        val MENU_ITEM_ATTRS: IntArray = intArrayOf(
            android.R.attr.icon,
            android.R.attr.enabled,
            android.R.attr.id,
            android.R.attr.checked,
            android.R.attr.visible,
            android.R.attr.menuCategory,
            android.R.attr.orderInCategory,
            android.R.attr.title,
            android.R.attr.titleCondensed,
            android.R.attr.alphabeticShortcut,
            android.R.attr.numericShortcut,
            android.R.attr.checkable,
            android.R.attr.onClick,
            R.attr.actionLayout,
            R.attr.actionProviderClass,
            R.attr.actionViewClass,
            R.attr.alphabeticModifiers,
            R.attr.contentDescription,
            R.attr.iconTint,
            R.attr.iconTintMode,
            R.attr.numericModifiers,
            R.attr.showAsAction,
            R.attr.tooltipText
        )
        @JvmField
        val MENU_VIEW_ATTRS: IntArray = intArrayOf(
            android.R.attr.windowAnimationStyle,
            android.R.attr.itemTextAppearance,
            android.R.attr.horizontalDivider,
            android.R.attr.verticalDivider,
            android.R.attr.headerBackground,
            android.R.attr.itemBackground,
            android.R.attr.itemIconDisabledAlpha,
            R.attr.preserveIconSpacing,
            R.attr.subMenuArrow
        )
        @JvmField
        val POPUP_ATTRS: IntArray = intArrayOf(
            android.R.attr.popupBackground,
            android.R.attr.popupAnimationStyle,
            R.attr.overlapAnchor
        )
        @JvmField
        val BUTTON_PANEL_ATTRS: IntArray = intArrayOf(
            R.attr.paddingBottomNoButtons,
            R.attr.paddingTopNoTitle
        )
        @JvmField
        val SEARCH_VIEW_ATTRS: IntArray = intArrayOf(
            android.R.attr.focusable,
            android.R.attr.maxWidth,
            android.R.attr.inputType,
            android.R.attr.imeOptions,
            R.attr.closeIcon,
            R.attr.commitIcon,
            R.attr.defaultQueryHint,
            R.attr.goIcon,
            R.attr.iconifiedByDefault,
            R.attr.layout,
            R.attr.queryBackground,
            R.attr.queryHint,
            R.attr.searchHintIcon,
            R.attr.searchIcon,
            R.attr.submitBackground,
            R.attr.suggestionRowLayout,
            R.attr.voiceIcon
        )
        @JvmField
        val SPINNER_ATTRS: IntArray = intArrayOf(
            android.R.attr.entries,
            android.R.attr.popupBackground,
            android.R.attr.prompt,
            android.R.attr.dropDownWidth,
            R.attr.popupTheme
        )
        @JvmField
        val TEXT_STYLE_ATTRS: IntArray = intArrayOf(
            android.R.attr.textSize,
            android.R.attr.typeface,
            android.R.attr.textStyle,
            android.R.attr.textColor,
            android.R.attr.textColorHint,
            android.R.attr.textColorLink,
            android.R.attr.shadowColor,
            android.R.attr.shadowDx,
            android.R.attr.shadowDy,
            android.R.attr.shadowRadius,
            android.R.attr.fontFamily,
            android.R.attr.textFontWeight,
            R.attr.fontFamily,
            R.attr.fontVariationSettings,
            R.attr.textAllCaps,
            R.attr.textLocale
        )
        @JvmField
        val TOOLBAR_ATTRS: IntArray = intArrayOf(
            android.R.attr.gravity,
            android.R.attr.minHeight,
            R.attr.buttonGravity,
            R.attr.collapseContentDescription,
            R.attr.collapseIcon,
            R.attr.contentInsetEnd,
            R.attr.contentInsetEndWithActions,
            R.attr.contentInsetLeft,
            R.attr.contentInsetRight,
            R.attr.contentInsetStart,
            R.attr.contentInsetStartWithNavigation,
            R.attr.logo,
            R.attr.logoDescription,
            R.attr.maxButtonHeight,
            R.attr.menu,
            R.attr.navigationContentDescription,
            R.attr.navigationIcon,
            R.attr.popupTheme,
            R.attr.subtitle,
            R.attr.subtitleTextAppearance,
            R.attr.subtitleTextColor,
            R.attr.title,
            R.attr.titleMargin,
            R.attr.titleMarginBottom,
            R.attr.titleMarginEnd,
            R.attr.titleMarginStart,
            R.attr.titleMarginTop,
            R.attr.titleMargins,
            R.attr.titleTextAppearance,
            R.attr.titleTextColor
        )
        @JvmField
        val VIEW_STUB_ATTRS: IntArray = intArrayOf(
            android.R.attr.theme,
            android.R.attr.focusable,
            R.attr.paddingEnd,
            R.attr.paddingStart,
            R.attr.theme
        )
        @JvmField
        val BACKGROUND_TINT_ATTRS: IntArray = intArrayOf(
            android.R.attr.background,
            R.attr.backgroundTint,
            R.attr.backgroundTintMode
        )
        @JvmField
        val INCLUDE_ATTRS: IntArray = intArrayOf(
            android.R.attr.id,
            android.R.attr.layout,
            android.R.attr.inflatedId
        )
        @JvmField
        val DRAWABLE_STATE_ATTRS: IntArray = intArrayOf(
            android.R.attr.dither,
            android.R.attr.visible,
            android.R.attr.variablePadding,
            android.R.attr.constantSize,
            android.R.attr.enterFadeDuration,
            android.R.attr.exitFadeDuration
        )
        @JvmField
        val FRAGMENT_ATTRS: IntArray = intArrayOf(android.R.attr.id, android.R.attr.drawable)
        @JvmField
        val TRANSITION_ATTRS: IntArray = intArrayOf(
            android.R.attr.drawable,
            android.R.attr.toId,
            android.R.attr.fromId,
            android.R.attr.reversible
        )
        @JvmField
        val TAG_ATTRS: IntArray = intArrayOf(
            android.R.attr.name,
            android.R.attr.id,
            android.R.attr.tag
        )
        @JvmField
        val NAME_TAG_ATTRS: IntArray = intArrayOf(android.R.attr.name, android.R.attr.tag)
        /**
         * toObjectArray returns this array for an empty collection, so every such call hands out
         * the same zero-length instance. EMPTY_OBJECT_ARRAY_2 is a second, distinct empty array.
         */
        @JvmField
        val EMPTY_OBJECT_ARRAY: Array<Any?> = arrayOf()
        @JvmField
        val EMPTY_INT_ARRAY: IntArray = intArrayOf()
        @JvmField
        val EMPTY_OBJECT_ARRAY_2: Array<Any?> = arrayOf()
        @JvmField
        val COLOR_ATTRS: IntArray = intArrayOf(
            android.R.attr.color,
            android.R.attr.alpha,
            android.R.attr.lStar,
            R.attr.alpha,
            R.attr.lStar
        )
        @JvmField
        val FONT_PROVIDER_ATTRS: IntArray = intArrayOf(
            R.attr.fontProviderAuthority,
            R.attr.fontProviderCerts,
            R.attr.fontProviderFetchStrategy,
            R.attr.fontProviderFetchTimeout,
            R.attr.fontProviderPackage,
            R.attr.fontProviderQuery,
            R.attr.fontProviderSystemFontFamily
        )
        @JvmField
        val FONT_ATTRS: IntArray = intArrayOf(
            android.R.attr.font,
            android.R.attr.fontWeight,
            android.R.attr.fontStyle,
            android.R.attr.ttcIndex,
            android.R.attr.fontVariationSettings,
            R.attr.font,
            R.attr.fontStyle,
            R.attr.fontVariationSettings,
            R.attr.fontWeight,
            R.attr.ttcIndex
        )
        @JvmField
        val GRADIENT_ATTRS: IntArray = intArrayOf(
            android.R.attr.startColor,
            android.R.attr.endColor,
            android.R.attr.type,
            android.R.attr.centerX,
            android.R.attr.centerY,
            android.R.attr.gradientRadius,
            android.R.attr.tileMode,
            android.R.attr.centerColor,
            android.R.attr.startX,
            android.R.attr.startY,
            android.R.attr.endX,
            android.R.attr.endY
        )
        @JvmField
        val GRADIENT_COLOR_ATTRS: IntArray = intArrayOf(android.R.attr.color, android.R.attr.offset)
        /**
         * Both states are built with the same integer and differ only in their name.
         */
        @JvmField
        val REMOVED_TASK_STATE: TaskState = TaskState(4, "REMOVED_TASK")
        @JvmField
        val CLOSED_EMPTY_STATE: TaskState = TaskState(4, "CLOSED_EMPTY")
        @JvmField
        val RGB_TO_XYZ_MATRIX: Array<FloatArray> = arrayOf(
            floatArrayOf(0.401288f, 0.650173f, -0.051461f),
            floatArrayOf(-0.250268f, 1.204414f, 0.045854f),
            floatArrayOf(-0.002079f, 0.048952f, 0.953127f)
        )
        @JvmField
        val XYZ_TO_RGB_MATRIX: Array<FloatArray> = arrayOf(
            floatArrayOf(1.8620678f, -1.0112547f, 0.14918678f),
            floatArrayOf(0.38752654f, 0.62144744f, -0.00897398f),
            floatArrayOf(-0.0158415f, -0.03412294f, 1.0499644f)
        )
        /**
         * The middle component is 100, the same 0 to 100 scale that srgbToLinear and
         * defaultLightness return.
         */
        @JvmField
        val D65_WHITE_POINT: FloatArray = floatArrayOf(95.047f, 100.0f, 108.883f)
        @JvmField
        val SRGB_TO_XYZ_MATRIX: Array<FloatArray> = arrayOf(
            floatArrayOf(0.41233894f, 0.35762063f, 0.18051042f),
            floatArrayOf(0.2126f, 0.7152f, 0.0722f),
            floatArrayOf(0.01932141f, 0.11916382f, 0.9503448f)
        )
        /**
         * ID_DATA_CONFIG_KEYS begins with the two keys of ID_DATA_KEYS and adds three more. "id"
         * is the first key of every array here except PROTOCOL_KEYS, where it comes second.
         */
        @JvmField
        val PROTOCOL_KEYS: Array<String> = arrayOf(
            "protocol_version",
            "id",
            "package_name",
            "version_name",
            "version_code",
            "app_name"
        )
        @JvmField
        val ID_DATA_KEYS: Array<String> = arrayOf("id", "data")
        @JvmField
        val ID_DATA_CONFIG_KEYS: Array<String> =
            arrayOf("id", "data", "config", "width", "height")
        @JvmField
        val TAPE_KEYS: Array<String> = arrayOf(
            "id",
            "name",
            "year",
            "country",
            "tape_type",
            "transport_type",
            "style",
            "image_preview",
            "image_foreground",
            "image_background",
            "image_background_pos",
            "image_label_pos",
            "is_reel_to_reel",
            "image_reel_l",
            "image_reel_r",
            "image_reel_size",
            "image_reel_mask",
            "image_reel_label_l",
            "image_reel_label_r",
            "image_reel_shadow",
            "image_reel_shadow_size",
            "is_new",
            "tape_joints"
        )

        /**
         * Copies a collection into a new Object array in the way Collection.toArray does. It sizes
         * the array from collection.size but trusts the iterator: if the iterator yields fewer
         * elements the array is trimmed, and if it yields more the array grows. An empty
         * collection, or one whose iterator is empty from the start, returns the shared
         * EMPTY_OBJECT_ARRAY.
         */
        @JvmStatic
        fun toObjectArray(collection: Collection<*>): Array<Any?> {
            val size: Int = collection.size
            var result: Array<Any?> = EMPTY_OBJECT_ARRAY
            if (size != 0) {
                val iterator: Iterator<*> = collection.iterator()
                if (iterator.hasNext()) {
                    result = arrayOfNulls(size)
                    var index: Int = 0
                    while (true) {
                        val next: Int = index + 1
                        result[index] = iterator.next()
                        if (next >= result.size) {
                            if (!iterator.hasNext()) {
                                return result
                            }
                            // Grows by about half: with next = 2 the new size is (2 * 3 + 1) ushr
                            // 1 = 3, and with next = 10 it is 15. If the arithmetic overflows or
                            // fails to grow, the size is clamped to a fixed ceiling, and an
                            // OutOfMemoryError is thrown once that ceiling is already reached.
                            var newSize: Int = (next * 3 + 1) ushr 1
                            if (newSize <= next) {
                                newSize = 2147483645
                                if (next >= 2147483645) {
                                    throw OutOfMemoryError()
                                }
                            }
                            result = Arrays.copyOf(result, newSize)
                        } else if (!iterator.hasNext()) {
                            // Covers an iterator that yields fewer elements than size reported.
                            // For example, with size 4 and only 2 elements produced, the array is
                            // cut to length 2.
                            result = Arrays.copyOf(result, next)
                            return result
                        }
                        index = next
                    }
                }
            }
            return result
        }

        /**
         * Fills an array in the manner of Collection.toArray(T[]). If the collection's size fits,
         * the caller's array is filled and returned; otherwise a new array with the same component
         * type and exactly size slots is created by reflection. For an empty collection the
         * caller's array is returned, with slot 0 set to null when it has one.
         */
        @JvmStatic
        fun toTypedArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
            val size: Int = collection.size
            var index: Int = 0
            if (size == 0) {
                if (array.size > 0) {
                    array[0] = null
                }
            } else {
                val iterator: Iterator<*> = collection.iterator()
                if (iterator.hasNext()) {
                    var result: Array<Any?>
                    if (size <= array.size) {
                        result = array
                    } else {
                        // Keeps the caller's runtime element type, so passing a String array gives
                        // a String array back. Storing an element that does not fit that type
                        // throws ArrayStoreException.
                        @Suppress("UNCHECKED_CAST")
                        result = java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
                    }
                    while (true) {
                        val next: Int = index + 1
                        result[index] = iterator.next()
                        // The array is now exactly full. If the iterator stops here, the array is
                        // returned with no null marker, because there is no slot after the last
                        // element.
                        if (next >= result.size) {
                            if (!iterator.hasNext()) {
                                return result
                            }
                            var newSize: Int = (next * 3 + 1) ushr 1
                            if (newSize <= next) {
                                newSize = 2147483645
                                if (next >= 2147483645) {
                                    throw OutOfMemoryError()
                                }
                            }
                            result = Arrays.copyOf(result, newSize)
                        } else if (!iterator.hasNext()) {
                            if (result === array) {
                                // the caller's array was big enough, mark the end with null
                                array[next] = null
                                return array
                            }
                            // An array created by reflection or enlarged by growth is trimmed to
                            // the number of elements actually produced.
                            return Arrays.copyOf(result, next)
                        }
                        index = next
                    }
                }
                // Reached only when size was nonzero but the iterator yielded nothing; the
                // collection is then treated as empty.
                if (array.size > 0) {
                    array[0] = null
                }
            }
            return array
        }

        /**
         * Describes a continuation without letting its toString throw. A BaseContinuation uses its
         * own toString; any other continuation gets its toString plus "@" and its identity hash in
         * hex. If that toString throws, the error is wrapped by createFailure, and the class name
         * with the identity hash is used instead, e.g. "a.B@1f2e3d".
         */
        @JvmStatic
        fun safeToString(continuation: Continuation<*>): String {
            val text: String
            if (continuation is BaseContinuation<*>) {
                text = continuation.toString()
            } else {
                var described: Any
                try {
                    described = continuation.toString() + "@" + identityHexString(continuation)
                } catch (e: Throwable) {
                    described = createFailure(e)
                }
                // described holds either the built string or the wrapped failure. exceptionOrNull
                // tells the two apart, and the cast to String is reached only when the string was
                // built.
                text = (if (Outcome.exceptionOrNull(described) != null)
                    continuation.javaClass.name + "@" + identityHexString(continuation)
                else
                    described) as String
            }
            return text
        }

        /**
         * Returns an immutable one-entry map holding the first entry in the map's iteration order.
         * An empty map makes iterator().next() throw NoSuchElementException.
         */
        @JvmStatic
        fun firstEntryAsMap(linkedHashMap: LinkedHashMap<*, *>): Map<*, *> {
            val entry: Map.Entry<*, *> = linkedHashMap.entries.iterator().next()
            return Collections.singletonMap(entry.key, entry.value)
        }

        /**
         * Computes ((50 + 16) / 116)^3 * 100: 66 / 116 = 0.56897, which cubed is 0.18419, so the
         * result is about 18.42.
         */
        @JvmStatic
        fun defaultLightness(): Float {
            val lightness = 50.0
            return Math.pow((lightness + 16.0) / 116.0, 3.0).toFloat() * 100f
        }

        /**
         * Skips the call when both arguments are the same object, because Throwable.addSuppressed
         * throws IllegalArgumentException on self-suppression. Otherwise
         * SuppressionStrategy.strategy decides how the second exception is attached to the first.
         */
        @JvmStatic
        fun addSuppressedException(exception: Throwable, exception2: Throwable) {
            if (exception !== exception2) {
                SuppressionStrategy.strategy.addSuppressed(exception, exception2)
            }
        }

        /**
         * Binary search over the first size entries of array, which must be sorted in ascending
         * order. Returns the index of a match, or the bitwise inverse of the insertion point when
         * the value is absent, so the result is negative exactly when value is missing. Example:
         * array [1, 3, 5], size 3, value 4. Mid 1 holds 3, so low becomes 2; mid 2 holds 5, so
         * high becomes 1. The loop ends and low.inv() = -3, which inv() turns back into insertion
         * point 2. With duplicates, any matching index may be returned.
         */
        @JvmStatic
        fun binarySearchInts(size: Int, value: Int, array: IntArray): Int {
            var midAbsolute: Int
            var keyMidVal: Int
            var low: Int = 0
            var high: Int = size - 1
            while (low <= high) {
                // ushr keeps the midpoint correct even when low + high overflows Int.
                midAbsolute = (low + high) ushr 1
                keyMidVal = array[midAbsolute]
                if (keyMidVal < value) {
                    low = midAbsolute + 1
                } else {
                    if (keyMidVal <= value) {
                        return midAbsolute
                    }
                    high = midAbsolute - 1
                }
            }
            return low.inv()
        }

        /**
         * Same search as binarySearchInts but over a LongArray; the argument order differs, with
         * the array first.
         */
        @JvmStatic
        fun binarySearchLongs(array: LongArray, size: Int, value: Long): Int {
            var midAbsolute: Int
            var keyMidVal: Long
            var low: Int = 0
            var high: Int = size - 1
            while (low <= high) {
                midAbsolute = (low + high) ushr 1
                keyMidVal = array[midAbsolute]
                if (keyMidVal < value) {
                    low = midAbsolute + 1
                } else {
                    if (keyMidVal <= value) {
                        return midAbsolute
                    }
                    high = midAbsolute - 1
                }
            }
            return low.inv()
        }

        /**
         * Appends a short identity for obj: "null", or its simple class name followed by an
         * opening brace and the hex identity hash, e.g. "Foo{1b6d3586". Anonymous classes have an
         * empty simpleName, so the text after the last dot of the full name is used instead;
         * "com.x.Outer$1" becomes "Outer$1". A name without a dot is kept whole.
         */
        @JvmStatic
        fun appendObjectIdentity(obj: Any?, stringBuilder: StringBuilder) {
            val text: String
            if (obj == null) {
                text = "null"
            } else {
                var simpleName: String = obj.javaClass.simpleName
                if (simpleName.length <= 0) {
                    simpleName = obj.javaClass.name
                    val lastDot: Int = simpleName.lastIndexOf('.')
                    if (lastDot > 0) {
                        simpleName = simpleName.substring(lastDot + 1)
                    }
                }
                stringBuilder.append(simpleName)
                stringBuilder.append('{')
                text = Integer.toHexString(System.identityHashCode(obj))
            }
            stringBuilder.append(text)
        }

        @JvmStatic
        fun requireCondition(condition: Boolean, message: String) {
            if (!condition) {
                throw IllegalArgumentException(message)
            }
        }

        @JvmStatic
        fun requireNonNullWithMessage(value: Any?, message: String) {
            if (value == null) {
                throw NullPointerException(message)
            }
        }

        /**
         * Returns 0 when granted, -1 when the permission itself is denied or no package can be
         * found for the uid, and -2 when the permission is granted but its app-op mode is not
         * MODE_ALLOWED. Below API 23 there is no app-op check, so a granted permission returns 0.
         */
        @JvmStatic
        fun checkAppPermission(context: Context, permission: String): Int {
            val pid: Int = android.os.Process.myPid()
            val uid: Int = android.os.Process.myUid()
            var packageName: String? = context.packageName
            val permissionResult: Int = context.checkPermission(permission, pid, uid)
            var result: Int = -1
            if (permissionResult != PackageManager.PERMISSION_DENIED) {
                val sdk: Int = Build.VERSION.SDK_INT
                // A permission can map to an app-op only from API 23. A null op means no app-op
                // guards the permission, so the permission check alone decides.
                val op: String? = if (sdk >= Build.VERSION_CODES.M) AppOpsCompat.permissionToOp(permission) else null
                if (op != null) {
                    // Without a package name, the first package registered for this uid is used; a
                    // uid with no packages returns -1.
                    if (packageName == null) {
                        val packagesForUid = context.packageManager.getPackagesForUid(uid)
                        if (packagesForUid == null || packagesForUid.size <= 0) {
                            return result
                        }
                        packageName = packagesForUid[0]
                    }
                    val myUid: Int = android.os.Process.myUid()
                    val ownPackageName: String? = context.packageName
                    var mode: Int = AppOpsManager.MODE_IGNORED
                    // The API 29 path notes the op twice and both must be allowed. The first note
                    // is for Binder.getCallingUid() with the resolved package. Only if that is
                    // allowed is the op noted again for this process's uid and the context's op
                    // package. Outside a binder call, the calling uid is this process's own uid.
                    if (myUid == uid && StringUtils.equal(ownPackageName, packageName)) {
                        if (sdk >= Build.VERSION_CODES.Q) {
                            val appOps: AppOpsManager = AppOpsApi29.getAppOpsManager(context)
                            mode = AppOpsApi29.noteOp(appOps, op, Binder.getCallingUid(), packageName)
                            if (mode == AppOpsManager.MODE_ALLOWED) {
                                mode = AppOpsApi29.noteOp(appOps, op, uid, AppOpsApi29.getOpPackageName(context))
                            }
                        } else if (sdk >= Build.VERSION_CODES.M) {
                            mode = AppOpsCompat.checkOp(
                                AppOpsCompat.getSystemService(context, AppOpsManager::class.java),
                                op,
                                packageName
                            )
                        }
                    } else if (sdk >= Build.VERSION_CODES.M) {
                        mode = AppOpsCompat.checkOp(
                            AppOpsCompat.getSystemService(context, AppOpsManager::class.java),
                            op,
                            packageName
                        )
                    }
                    // Any mode but MODE_ALLOWED, including the default MODE_IGNORED when no branch
                    // ran, counts as denied by app-op.
                    if (mode != AppOpsManager.MODE_ALLOWED) {
                        return -2
                    }
                }
                result = 0
            }
            return result
        }

        @JvmStatic
        fun createFailure(failure: Throwable): Outcome.Failure {
            return Outcome.Failure(failure)
        }

        /**
         * Logs at error level under the tag "PACK-" plus str, with the full stack trace as the
         * message; str "d" logs under "PACK-d".
         */
        @JvmStatic
        fun logError(str: String, e: Exception) {
            Log.e("PACK-$str", Log.getStackTraceString(e))
        }

        /**
         * Builds the fixed list of 15 bundled cassettes in display order, with ids 0 to 14 taken
         * from their positions. Each entry sets its reel, front and preview images and, where it
         * has them, a background image, background position, reel size and label position. Fields
         * an entry does not set keep whatever defaults Cassette gives them. A new list is built on
         * every call, so a caller may modify it.
         */
        @JvmStatic
        fun createTapeList(context: Context): ArrayList<Cassette> {
            val arrayList = ArrayList<Cassette>()
            val packageNameFull = "com.syterel.compactcassetteplayer"
            var isCompactOrPremiumInstalled = false
            // Decides whether one tape gets a label position. The companion player package must be
            // installed and VersionUtils must report a version of at least 41. A missing package
            // leaves the flag false without logging; any other exception is logged under the
            // AppCheck class name and also leaves it false.
            try {
                try {
                    context.packageManager.getPackageInfo(packageNameFull, 0)
                    isCompactOrPremiumInstalled = true
                } catch (e: PackageManager.NameNotFoundException) {
                }
                isCompactOrPremiumInstalled =
                    isCompactOrPremiumInstalled && VersionUtils.getVersion(context) >= 41L
            } catch (e: Exception) {
                logError(AppCheck::class.java.simpleName, e)
                isCompactOrPremiumInstalled = false
            }

            // Ids come from nextId++, so each tape's id is its index in the list, and inserting a
            // tape in the middle renumbers every later tape. The counter is a Byte, so ids stay
            // non-negative only for the first 128 tapes.
            var nextId: Byte = 0

            val superferro = Cassette(nextId++, "HiFi Superferro 90", 1978, R.string.country_switzerland, 1)
            superferro.style = 2
            superferro.imageReel = R.drawable.cs_icm_hifi_superferro_90_reel
            superferro.imageForeground = R.drawable.cs_icm_hifi_superferro_90_front_a
            superferro.imagePreview = R.drawable.cs_icm_hifi_superferro_90_preview
            superferro.imageLabelPos = Rect(172, 108, 892, 0)
            superferro.imageBackground = R.drawable.cs_icm_hifi_superferro_90_background
            superferro.imageBackgroundPos = Rect(509, 291, 800, 260)
            arrayList.add(superferro)

            val studio = Cassette(nextId++, "Studio 3 60", 1979, R.string.country_italy, 3)
            studio.style = 4
            studio.imageReel = R.drawable.cs_magnex_studio_3_60_reel
            studio.imageForeground = R.drawable.cs_magnex_studio_3_60_front_a
            studio.imagePreview = R.drawable.cs_magnex_studio_3_60_preview
            studio.imageBackground = R.drawable.cs_magnex_studio_3_60_background
            studio.imageBackgroundPos = Rect(509, 322, 1009, 644)
            studio.imageLabelPos = Rect(130, 168, 907, 0)
            arrayList.add(studio)

            val track = Cassette(nextId++, "Track 1 90", 1981, R.string.country_sweden, 1)
            track.style = 1
            track.imageReel = R.drawable.cs_common_reel
            track.imageForeground = R.drawable.cs_track_1_90_front_a
            track.imagePreview = R.drawable.cs_track_1_90_preview
            track.imageLabelPos = Rect(92, 138, 802, 0)
            arrayList.add(track)

            val angrom = Cassette(nextId++, "\u00c5ngrom DU C-54", 1984, R.string.country_japan, 2)
            angrom.style = 1
            angrom.imageReel = R.drawable.cs_national_angrom_54_reel
            angrom.imageReelSize = 298
            angrom.imageForeground = R.drawable.cs_national_angrom_54_front_a
            angrom.imagePreview = R.drawable.cs_national_angrom_54_preview
            angrom.imageBackground = R.drawable.cs_national_angrom_54_background
            angrom.imageBackgroundPos = Rect(417, 262, 430, 400)
            // This is the only tape whose data depends on the install check; without the companion
            // at the required version, no label rectangle is set here.
            if (isCompactOrPremiumInstalled) {
                angrom.imageLabelPos = Rect(882, 85, 1235, 90)
            }
            arrayList.add(angrom)

            val udiis = Cassette(nextId++, "UDII-S 46", 1985, R.string.country_japan, 2)
            udiis.style = 2
            udiis.imageReel = R.drawable.cs_maxell_udiis_46_reel
            udiis.imageReelSize = 272
            udiis.imageForeground = R.drawable.cs_maxell_udiis_46_front_a
            udiis.imagePreview = R.drawable.cs_maxell_udiis_46_preview
            udiis.imageBackground = R.drawable.cs_maxell_udiis_46_background
            udiis.imageBackgroundPos = Rect(509, 291, 940, 350)
            udiis.imageLabelPos = Rect(142, 89, 782, 0)
            arrayList.add(udiis)

            val jpf = Cassette(nextId++, "JP-F 46", 1988, R.string.country_japan, 1)
            jpf.style = 4
            jpf.imageReel = R.drawable.cs_axia_jpf_46_reel
            jpf.imageReelSize = 268
            jpf.imageForeground = R.drawable.cs_axia_jpf_46_front_a
            jpf.imagePreview = R.drawable.cs_axia_jpf_46_preview
            jpf.imageBackground = R.drawable.cs_axia_jpf_46_background
            jpf.imageBackgroundPos = Rect(509, 322, 1009, 644)
            arrayList.add(jpf)

            val ar = Cassette(nextId++, "AR 90 Limited Edition", 1988, R.string.country_japan, 1)
            ar.style = 4
            ar.imageReel = R.drawable.cs_tdk_ar_90_reel
            ar.imageReelSize = 225
            ar.imageForeground = R.drawable.cs_tdk_ar_90_front_a
            ar.imagePreview = R.drawable.cs_tdk_ar_90_preview
            ar.imageBackground = R.drawable.cs_tdk_ar_90_background
            ar.imageBackgroundPos = Rect(509, 291, 980, 400)
            ar.imageLabelPos = Rect(314, 108, 822, 0)
            arrayList.add(ar)

            val hg = Cassette(nextId++, "HG 46", 1990, R.string.country_japan, 2)
            hg.style = 4
            hg.imageReel = R.drawable.cs_denon_hg_46_reel
            hg.imageReelSize = 270
            hg.imageForeground = R.drawable.cs_denon_hg_46_front_a
            hg.imagePreview = R.drawable.cs_denon_hg_46_preview
            hg.imageBackground = R.drawable.cs_denon_hg_46_background
            hg.imageBackgroundPos = Rect(509, 322, 1009, 644)
            arrayList.add(hg)

            val ex = Cassette(nextId++, "EX 90", 1990, R.string.country_japan, 4)
            ex.style = 4
            ex.imageReel = R.drawable.cs_thats_ex_90_reel
            ex.imageForeground = R.drawable.cs_thats_ex_90_front_a
            ex.imagePreview = R.drawable.cs_thats_ex_90_preview
            ex.imageBackground = R.drawable.cs_thats_ex_90_background
            ex.imageBackgroundPos = Rect(509, 291, 980, 400)
            arrayList.add(ex)

            val crx = Cassette(nextId++, "Super CRX 90", 1991, R.string.country_korea, 2)
            crx.style = 4
            crx.imageReel = R.drawable.cs_goldstar_crx_90_reel
            crx.imageForeground = R.drawable.cs_goldstar_crx_90_front_a
            crx.imagePreview = R.drawable.cs_goldstar_crx_90_preview
            crx.imageBackground = R.drawable.cs_goldstar_crx_90_background
            crx.imageBackgroundPos = Rect(509, 291, 920, 340)
            arrayList.add(crx)

            val psiv = Cassette(nextId++, "PS-IV 46", 1991, R.string.country_japan, 4)
            psiv.style = 4
            psiv.imageReel = R.drawable.cs_axia_psiv_54_reel
            psiv.imageReelSize = 265
            psiv.imageForeground = R.drawable.cs_axia_psiv_54_front_a
            psiv.imagePreview = R.drawable.cs_axia_psiv_54_preview
            psiv.imageBackground = R.drawable.cs_axia_psiv_54_background
            psiv.imageBackgroundPos = Rect(509, 291, 900, 460)
            arrayList.add(psiv)

            val sportMetal = Cassette(nextId++, "S-Port Metal 100", 1992, R.string.country_japan, 4)
            sportMetal.style = 4
            sportMetal.imageReel = R.drawable.cs_denon_sport_metal_100_reel
            sportMetal.imageForeground = R.drawable.cs_denon_sport_metal_100_front_a
            sportMetal.imagePreview = R.drawable.cs_denon_sport_metal_100_preview
            sportMetal.imageBackground = R.drawable.cs_denon_sport_metal_100_background
            sportMetal.imageBackgroundPos = Rect(509, 291, 980, 300)
            sportMetal.imageLabelPos = Rect(144, 92, 920, 0)
            arrayList.add(sportMetal)

            val gpx = Cassette(nextId++, "GPX-II 90", 1992, R.string.country_japan, 2)
            gpx.style = 2
            gpx.imageReel = R.drawable.cs_maxell_gpxii_90_reel
            gpx.imageForeground = R.drawable.cs_maxell_gpxii_90_front_a
            gpx.imagePreview = R.drawable.cs_maxell_gpxii_90_preview
            gpx.imageLabelPos = Rect(142, 442, 942, 0)
            gpx.imageBackground = R.drawable.cs_maxell_gpxii_90_background
            gpx.imageBackgroundPos = Rect(509, 290, 920, 278)
            arrayList.add(gpx)

            val cding = Cassette(nextId++, "Super CDing-II  60", 1994, R.string.country_japan, 2)
            cding.style = 2
            cding.imageReel = R.drawable.cs_tdk_super_cding_1_60_reel
            cding.imageForeground = R.drawable.cs_tdk_super_cding_1_60_front_a
            cding.imagePreview = R.drawable.cs_tdk_super_cding_1_60_preview
            cding.imageBackground = R.drawable.cs_tdk_super_cding_1_60_background
            cding.imageBackgroundPos = Rect(509, 290, 920, 440)
            arrayList.add(cding)

            // The last tape reads nextId without incrementing, giving id 14, so a tape appended
            // after it needs the increment restored here.
            val ud1 = Cassette(nextId, "UD1 80", 1999, R.string.country_japan, 1)
            ud1.style = 1
            ud1.imageReel = R.drawable.cs_maxell_ud1_80_reel
            ud1.imageForeground = R.drawable.cs_maxell_ud1_80_front_a
            ud1.imagePreview = R.drawable.cs_maxell_ud1_80_preview
            ud1.imageLabelPos = Rect(136, 423, 943, 0)
            ud1.imageBackground = R.drawable.cs_maxell_ud1_80_background
            ud1.imageBackgroundPos = Rect(509, 322, 1009, 644)
            arrayList.add(ud1)

            return arrayList
        }

        /**
         * Resolves a color state list through a cache keyed by resources and theme. A cached entry
         * is reused only if it was built for the current configuration and the same theme;
         * otherwise it is dropped. On a miss the resource is resolved: values that are not color
         * ints are inflated from XML and cached, while plain colors and failed inflations go to
         * the framework, whose result is not cached here.
         */
        @JvmStatic
        fun getColorStateListCompat(context: Context, id: Int): ColorStateList? {
            // touches the class so its static state is initialized
            ContextLock.lock
            val resources: Resources = context.resources
            val theme: Resources.Theme? = context.theme
            val key: ColorCache.Key = ColorCache.Key(resources, theme)
            var csl: ColorStateList? = null
            // The cache is shared across threads, so lookup and removal of stale entries happen
            // under ColorCache.lock, while resolving and inflating happen outside it.
            synchronized(ColorCache.lock) {
                val entries: SparseArray<ColorCache.Entry>? = ColorCache.cache[key]
                if (entries != null && entries.size() > 0) {
                    val entry: ColorCache.Entry? = entries.get(id)
                    if (entry != null) {
                        // A null theme matches only an entry stored with theme hash 0, so a list
                        // cached for one theme is never served to another theme or to an unthemed
                        // call.
                        if (entry.configuration.equals(resources.configuration)
                            && (theme == null && entry.themeHash == 0 || theme != null && entry.themeHash == theme.hashCode())
                        ) {
                            csl = entry.colorStateList
                        } else {
                            // stale entry for another configuration or theme
                            entries.remove(id)
                        }
                    }
                }
            }
            if (csl == null) {
                // Each thread reuses its own TypedValue for resolution; being thread-local, it
                // needs no lock.
                val tlsValue: ThreadLocal<TypedValue> = ColorCache.tlsValue
                var value: TypedValue? = tlsValue.get()
                if (value == null) {
                    value = TypedValue()
                    tlsValue.set(value)
                }
                // The true argument resolves references, so an id that points at another resource
                // yields the type of the final value.
                resources.getValue(id, value, true)
                val type: Int = value.type
                var inflated: ColorStateList? = null
                // Values typed as color ints skip inflation; every other type is parsed as XML
                // here.
                if (type < TypedValue.TYPE_FIRST_COLOR_INT || type > TypedValue.TYPE_LAST_COLOR_INT) {
                    val xml: XmlResourceParser = resources.getXml(id)
                    try {
                        inflated = ColorStateListInflater.createFromXml(resources, xml, theme)
                    } catch (e: Exception) {
                        Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e)
                    }
                }
                if (inflated != null) {
                    ColorCache.addToCache(key, id, inflated, theme)
                    csl = inflated
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // From API 23 the framework loader receives the theme; older versions use the
                    // Resources call, which takes no theme.
                    csl = ColorCache.FrameworkLoader.load(resources, id, theme)
                } else {
                    csl = resources.getColorStateList(id)
                }
            }
            return csl
        }

        @JvmStatic
        fun getDrawableCompat(context: Context, idx: Int): Drawable? {
            return AppCompatDrawableManager.get().getDrawable(context, idx)
        }

        /**
         * Hex form of the identity hash, which ignores any overridden hashCode; 305419896 becomes
         * "12345678".
         */
        @JvmStatic
        fun identityHexString(obj: Any?): String {
            return Integer.toHexString(System.identityHashCode(obj))
        }

        /**
         * Maps a primitive class reference to its boxed Java class, so int gives java.lang.Integer
         * and void gives java.lang.Void; non-primitive classes are returned unchanged. The cast
         * requires the KClass to be a ClassReference and throws ClassCastException otherwise.
         */
        @JvmStatic
        fun toWrapperClass(classReference: KClass<*>): Class<*> {
            var cls: Class<*> = (classReference as ClassReference).jClass
            if (!cls.isPrimitive) return cls
            // Matching is by the primitive's Java name, and the branches cover all nine primitive
            // classes including void.
            when (cls.name) {

                "int" -> {
                    cls = Int::class.javaObjectType
                }

                "byte" -> {
                    cls = Byte::class.javaObjectType
                }

                "char" -> {
                    cls = Char::class.javaObjectType
                }

                "long" -> {
                    cls = Long::class.javaObjectType
                }

                "void" -> {
                    cls = Void::class.javaObjectType
                }

                "boolean" -> {
                    cls = Boolean::class.javaObjectType
                }

                "float" -> {
                    cls = Float::class.javaObjectType
                }

                "short" -> {
                    cls = Short::class.javaObjectType
                }

                "double" -> {
                    cls = Double::class.javaObjectType
                }
            }
            return cls
        }

        /**
         * Routes an uncaught coroutine exception. If the context holds a handler, the handler gets
         * the exception and nothing else happens; without one, the exception goes to
         * ExceptionReporter. If looking up or running the handler throws, the report instead
         * carries a RuntimeException that wraps the handler's error, with the original attached as
         * suppressed. When the handler merely rethrew the original, the original is reported
         * unwrapped.
         */
        @JvmStatic
        fun handleCoroutineException(context: CoroutineContext, th: Throwable) {
            var reported: Throwable = th
            try {
                val handler: ExceptionHandler? = context.get(ExceptionHandler.Key.key)
                if (handler != null) {
                    handler.handleException(context, th)
                    return
                }
            } catch (handlerError: Throwable) {
                if (th !== handlerError) {
                    val wrapped = RuntimeException("Exception while trying to handle coroutine exception", handlerError)
                    addSuppressedException(wrapped, th)
                    reported = wrapped
                }
                ExceptionReporter.report(context, reported)
                return
            }
            ExceptionReporter.report(context, th)
        }

        /**
         * Opens the companion player at a given package and item. The player's launch intent is
         * rewritten to a custom view action carrying both ids as extras. If no activity accepts
         * that action, a freshly fetched launch intent is started as a normal MAIN/LAUNCHER start
         * with the same extras. When the player is not installed, getLaunchIntentForPackage
         * returns null and nothing starts. An ActivityNotFoundException thrown by the fallback is
         * not caught.
         */
        @JvmStatic
        fun launchMainApp(
            context: Context,
            caller: Activity,
            packageId: Int,
            itemId: Int
        ) {
            try {
                val pkg = "com.syterel.compactcassetteplayer"
                val viewIntent =
                    context.packageManager.getLaunchIntentForPackage(pkg)
                if (viewIntent != null) {
                    viewIntent.action = "com.syterel.casseoplayer.pack.ACTION_VIEW"
                    viewIntent.addCategory(Intent.CATEGORY_DEFAULT)
                    viewIntent.putExtra(
                        "com.syterel.casseoplayer.pack.EXTRA_PACKAGE_ID",
                        packageId
                    )
                    viewIntent.putExtra("com.syterel.casseoplayer.pack.EXTRA_ITEM_ID", itemId)
                }
                if (viewIntent != null) context.startActivity(viewIntent)
            } catch (e: ActivityNotFoundException) {
                // A new launch intent is fetched because viewIntent, whose action was replaced, is
                // not in scope here.
                val pkg = "com.syterel.compactcassetteplayer"
                val launchIntent = context.packageManager.getLaunchIntentForPackage(pkg)
                if (launchIntent != null) {
                    launchIntent.action = Intent.ACTION_MAIN
                    launchIntent.addCategory(Intent.CATEGORY_LAUNCHER)
                    launchIntent.putExtra(
                        "com.syterel.casseoplayer.pack.EXTRA_PACKAGE_ID",
                        packageId
                    )
                    launchIntent.putExtra("com.syterel.casseoplayer.pack.EXTRA_ITEM_ID", itemId)
                }
                if (launchIntent != null) context.startActivity(launchIntent)
            }
        }

        /**
         * Converts an 8-bit sRGB channel to linear light on a 0 to 100 scale: values at or below
         * the threshold are divided by 12.92, and larger ones go through the power curve.
         * Examples: 0 gives 0; 255 gives 1.0 and then 100; 10 gives 0.0392 / 12.92 * 100 ≈ 0.30;
         * 128 gives ((0.502 + 0.055) / 1.055)^2.4 ≈ 0.216, so about 21.6.
         */
        @JvmStatic
        fun srgbToLinear(cmp: Int): Float {
            val cmpSrgb = cmp / 255.0f
            val cmpLinear = if (cmpSrgb <= 0.04045f)
                cmpSrgb / 12.92f
            else
                Math.pow(((cmpSrgb + 0.055f) / 1.055f).toDouble(), 2.4000000953674316).toFloat()
            return cmpLinear * 100f
        }

        /**
         * Turns a count into a larger capacity. Counts below 3 get one extra slot; larger counts
         * give count / 0.75 + 1, truncated, so 3 gives 5 and 12 gives 17. Negative input is
         * returned unchanged, and counts of 1073741824 or more give Int.MAX_VALUE.
         */
        @JvmStatic
        fun growCapacity(i: Int): Int {
            if (i < 0) {
                return i
            }
            if (i < 3) {
                return i + 1
            }
            return if (i < 1073741824)
                ((i.toFloat() / 0.75f) + 1.0f).toInt()
            else
                Int.MAX_VALUE
        }

        /**
         * Fills in the editor's hint from the nearest HintProvider ancestor, but only when an
         * input connection exists and the field has not supplied a hint; an existing hint is never
         * replaced. The walk goes up through View parents only and stops at the first parent that
         * is not a View, such as the view root. If no provider is found, the hint stays unset.
         */
        @JvmStatic
        fun applyEditorHint(view: View, editorInfo: EditorInfo, inputConnection: InputConnection?) {
            var viewParent: ViewParent?
            if (inputConnection == null || editorInfo.hintText != null) {
                return
            }
            viewParent = view.parent
            while (viewParent is View) {
                if (viewParent is HintProvider) {
                    editorInfo.hintText = viewParent.hintText()
                    return
                }
                viewParent = viewParent.parent
            }
        }

        /**
         * Shows the toast at the top, vertical center or bottom depending on the returned value;
         * any other value shows nothing. Exceptions are logged and swallowed.
         */
        @JvmStatic
        fun showThemedToastAuto(context: Context, text: String) {
            try {
                // Because this call sits inside the try, a failure inside showThemedToast, such as
                // an inflation error or a missing message view, is logged rather than thrown.
                when (ThemeSettings.getToastPosition(2)) {
                    0 -> {
                        showThemedToast(context, text, Gravity.TOP)
                    }

                    1 -> {
                        showThemedToast(context, text, Gravity.CENTER_VERTICAL)
                    }

                    2 -> {
                        showThemedToast(context, text, Gravity.BOTTOM)
                    }
                }
            } catch (e: Exception) {
                logError("d", e)
            }
        }

        /**
         * Inflates the themed layout, puts text into its toast_message view and shows it as a long
         * toast with the given vertical gravity. Unlike showThemedToastAuto, nothing here catches
         * exceptions. A layout without that id fails with NullPointerException at the !! check.
         */
        @JvmStatic
        fun showThemedToast(context: Context, text: String, gravity: Int) {
            // With a null root, the layout parameters on the layout's root element are not
            // applied.
            val view = LayoutInflater.from(context).inflate(
                R.layout.view_themed_toast,
                null
            )
            val message =
                view.findViewById<TextView>(R.id.toast_message)!!
            message.text = text
            val toast = Toast(context)
            toast.view = view
            // Horizontal centering is added to whatever vertical gravity was passed in.
            toast.setGravity(gravity or Gravity.CENTER_HORIZONTAL, 0, 0)
            // The vertical margin is a fraction of the container height, so 0.04 moves the toast
            // about 4 percent away from the edge its gravity anchors it to.
            toast.setMargin(0.0f, 0.04f)
            toast.duration = Toast.LENGTH_LONG
            toast.show()
        }

        /**
         * Parses a base-10 Long with an optional leading + or -. Returns null for empty text, a
         * lone sign, any non-digit, or a value outside the Long range. Digits are accumulated as a
         * negative number so that Long.MIN_VALUE, whose magnitude exceeds Long.MAX_VALUE, can be
         * represented, and the sign is flipped at the end for positive input. Example "42": 0
         * becomes -4, then -42, and 42 is returned.
         */
        @JvmStatic
        private fun parseLongProperty(property: String): Long? {
            val length = property.length
            if (length == 0) {
                return null
            }
            val sign = property[0]
            val limit: Long
            val isNegative: Boolean
            var i: Int
            // Any first character below '0' is treated as a possible sign. A first character at or
            // above '0' goes to the digit loop, which rejects it if it is not a digit.
            if (sign < '0') {
                if (length == 1) {
                    return null
                }
                i = 1
                when (sign) {
                    '-' -> {
                        isNegative = true
                        limit = Long.MIN_VALUE
                    }
                    '+' -> {
                        isNegative = false
                        limit = -Long.MAX_VALUE
                    }
                    else -> return null
                }
            } else {
                i = 0
                isNegative = false
                limit = -Long.MAX_VALUE
            }
            // the result is accumulated as a negative number to cover Long.MIN_VALUE
            val limitForMaxRadix = -256204778801521550L
            // multiplyLimit starts at a looser sentinel and is replaced by limit / 10 the first
            // time the result drops below it. Being below limit / 10, or crossing it a second
            // time, means multiplying by 10 would overflow, so null is returned.
            var multiplyLimit = limitForMaxRadix
            var result: Long = 0
            while (i < length) {
                val digit = Character.digit(property[i], 10)
                if (digit < 0) {
                    return null
                }
                if (result < multiplyLimit) {
                    if (multiplyLimit != limitForMaxRadix) {
                        return null
                    }
                    multiplyLimit = limit / 10
                    if (result < multiplyLimit) {
                        return null
                    }
                }
                result *= 10
                // Subtracting the digit must not go below limit. For "+9223372036854775808", the
                // last step has result -9223372036854775800 and limit + 8 = -9223372036854775799,
                // so null is returned. "-9223372036854775808", whose limit is Long.MIN_VALUE,
                // passes and yields Long.MIN_VALUE.
                if (result < limit + digit.toLong()) {
                    return null
                }
                result -= digit.toLong()
                i++
            }
            return if (isNegative) result else -result
        }

        /**
         * Reads a Long system property. An absent key, or one the security manager refuses to
         * read, yields defaultValue without any range check. A present value must parse as a
         * decimal Long within min..max inclusive; otherwise error() throws IllegalStateException
         * naming the key and the value.
         */
        @JvmStatic
        fun getSystemLongProperty(
            key: String,
            defaultValue: Long,
            min: Long,
            max: Long
        ): Long {
            // touches the class so its static state is initialized
            SystemProps.availableProcessors
            var property: String? = null
            try {
                property = System.getProperty(key)
            } catch (e: SecurityException) {
            }

            if (property == null) return defaultValue

            val value = parseLongProperty(property)
                ?: error("System property '$key' has unrecognized value '$property'")

            if (value !in min..max) {
                error("System property '$key' should be in range $min..$max, but is '$value'")
            }

            return value
        }

        /**
         * Int wrapper over getSystemLongProperty. Mask bit 4 replaces min with 1 and bit 8
         * replaces max with Int.MAX_VALUE, so mask 12 accepts 1..Int.MAX_VALUE whatever bounds
         * were passed. Because both bounds and the default fit in an Int, toInt() cannot truncate.
         */
        @JvmStatic
        fun getSystemIntProperty(
            key: String,
            defaultValue: Int,
            min: Int,
            max: Int,
            mask: Int
        ): Int {
            val result = getSystemLongProperty(
                key,
                defaultValue.toLong(),
                if ((mask and 4) != 0) 1L else min.toLong(),
                if ((mask and 8) != 0) Int.MAX_VALUE.toLong() else max.toLong()
            ).toInt()
            return result
        }
    }
}
