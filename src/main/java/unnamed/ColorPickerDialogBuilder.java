/*
 * Builds an AlertDialog around an inflated color picker layout. The constructor inflates the view,
 * links the alpha and brightness sliders to the ColorPickerView, registers a DialogColorListener
 * and sets the view as dialog content. The overrides forward to AlertDialog.Builder and return
 * this, while setPositiveButtonWithCallback, withNegativeButton and withTitle return this class's
 * type. show() moves the picker and the enabled sliders into their frames, empties the frames of
 * disabled sliders, sets the view again and builds the dialog, so the two enabled flags must be
 * set before show().
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnMultiChoiceClickListener;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;

import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.R;
import com.skydoves.colorpickerview.listeners.ColorPickerViewListener;
import com.skydoves.colorpickerview.sliders.AlphaSlideBar;
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar;

/** A builder for creating a {@link AlertDialog} containing a {@link ColorPickerView}
 *  color picker. The dialog is shown by using the {@link #show()} method.
 */
public class ColorPickerDialogBuilder extends AlertDialog.Builder {

    /**
     * Root of the inflated layout; show() looks up every frame inside it and hands it to setView
     * once more.
     */
    public View dialogView;
    /**
     * The picker found in dialogView; show() skips all frame placement when this is null.
     */
    public ColorPickerView colorPickerView;

    /**
     * When false, show() empties alphaSlideBarFrame so the bar is left out of the dialog; the flag
     * is read only in show().
     */
    public boolean alphaSlideBarEnabled = true;
    /**
     * Same rule as the alpha flag, for brightnessSlideBarFrame.
     */
    public boolean brightnessSlideBarEnabled = true;

    /**
     * Creates a new builder which creates a new {@link AlertDialog} with
     * the specified theme and context.
     *
     * @param context where the dialog should be shown
     * @param themeId the theme to create the dialog with
     */
    public ColorPickerDialogBuilder(Context context, int themeId) {
        super(context, themeId);
        // The builder's getContext() carries the themeId given above, so the inflated layout is
        // styled with that theme.
        LayoutInflater layoutInflater = (LayoutInflater) getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because no container exists yet; the dialog becomes the host
        // when the view is set.
        dialogView = layoutInflater.inflate(
                R.layout.dialog_colorpicker_colorpickerview_skydoves, null);
        colorPickerView = dialogView.findViewById(R.id.colorPickerView);
        // Attach the sliders to the picker
        AlphaSlideBar alphaSlideBar = dialogView.findViewById(R.id.alphaSlideBar);
        // The picker and the bar are joined both ways; show() repeats this.
        colorPickerView.attachAlphaSlider(alphaSlideBar);
        // The preference name is copied to the bar only when the picker has one, so otherwise the
        // bar keeps its own setting.
        if (colorPickerView.getPreferenceName() != null) {
            alphaSlideBar.setPreferenceName(colorPickerView.getPreferenceName());
        }
        BrightnessSlideBar brightnessSlideBar = dialogView.findViewById(R.id.brightnessSlideBar);
        colorPickerView.attachBrightnessSlider(brightnessSlideBar);
        if (colorPickerView.getPreferenceName() != null) {
            brightnessSlideBar.setPreferenceName(colorPickerView.getPreferenceName());
        }
        // Color changes from the picker are routed to a DialogColorListener that holds this
        // builder.
        colorPickerView.setColorListener(new DialogColorListener(this));
        // Setting the view now means a plain create() also gets the picker; show() sets it again
        // after rearranging the frames.
        super.setView(dialogView);
    }

    /**
     * The listener is wrapped in a PositiveButtonClickListener together with this builder, so the
     * click reaches a ColorPickerViewListener instead of a plain dialog click listener.
     */
    public ColorPickerDialogBuilder setPositiveButtonWithCallback(CharSequence text, ColorPickerViewListener listener){
        super.setPositiveButton(text, new PositiveButtonClickListener(this, listener));
        return this;
    }

    /**
     * These overrides return AlertDialog.Builder, so a chain that goes through one of them loses
     * this class's own methods unless cast back; the with methods and
     * setPositiveButtonWithCallback keep the narrower type.
     */
    @Override
    public AlertDialog.Builder setAdapter(ListAdapter adapter, OnClickListener listener) {
        super.setAdapter(adapter, listener);
        return this;
    }

    @Override
    public AlertDialog.Builder setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    @Override
    public AlertDialog.Builder setCursor(Cursor cursor, OnClickListener listener,
                                         String labelColumn) {
        super.setCursor(cursor, listener, labelColumn);
        return this;
    }

    @Override
    public AlertDialog.Builder setCustomTitle(View customTitleView) {
        super.setCustomTitle(customTitleView);
        return this;
    }

    @Override
    public AlertDialog.Builder setIcon(int iconId) {
        super.setIcon(iconId);
        return this;
    }

    @Override
    public AlertDialog.Builder setIconAttribute(int attrId) {
        super.setIconAttribute(attrId);
        return this;
    }

    @Override
    public AlertDialog.Builder setItems(int id, OnClickListener listener) {
        super.setItems(id, listener);
        return this;
    }

    @Override
    public AlertDialog.Builder setMessage(int id) {
        // Unlike the other overrides, the id is resolved here with getContext().getString and the
        // text goes to the CharSequence version, so an unknown id throws
        // Resources.NotFoundException at this call.
        super.setMessage(getContext().getString(id));
        return this;
    }

    @Override
    public AlertDialog.Builder setMultiChoiceItems(int itemsId, boolean[] checkedItems,
                                                   OnMultiChoiceClickListener listener) {
        super.setMultiChoiceItems(itemsId, checkedItems, listener);
        return this;
    }

    @Override
    public AlertDialog.Builder setNegativeButton(int id, OnClickListener listener) {
        super.setNegativeButton(id, listener);
        return this;
    }

    @Override
    public AlertDialog.Builder setNeutralButton(int id, OnClickListener listener) {
        super.setNeutralButton(id, listener);
        return this;
    }

    @Override
    public AlertDialog.Builder setOnCancelListener(OnCancelListener listener) {
        super.setOnCancelListener(listener);
        return this;
    }

    @Override
    public AlertDialog.Builder setOnDismissListener(OnDismissListener listener) {
        super.setOnDismissListener(listener);
        return this;
    }

    @Override
    public AlertDialog.Builder setOnItemSelectedListener(OnItemSelectedListener listener) {
        super.setOnItemSelectedListener(listener);
        return this;
    }

    @Override
    public AlertDialog.Builder setOnKeyListener(android.content.DialogInterface.OnKeyListener listener) {
        super.setOnKeyListener(listener);
        return this;
    }

    @Override
    public AlertDialog.Builder setPositiveButton(int id, OnClickListener listener) {
        super.setPositiveButton(id, listener);
        return this;
    }

    @Override
    public AlertDialog.Builder setSingleChoiceItems(int itemsId, int checkedItem,
                                                    OnClickListener listener) {
        super.setSingleChoiceItems(itemsId, checkedItem, listener);
        return this;
    }

    @Override
    public AlertDialog.Builder setTitle(int titleId) {
        super.setTitle(titleId);
        return this;
    }

    @Override
    public AlertDialog.Builder setView(int layoutResId) {
        // show() later sets dialogView as the view again, so a layout given here does not survive
        // into the shown dialog.
        super.setView(layoutResId);
        return this;
    }

    @Override
    public AlertDialog.Builder setTitle(CharSequence title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public AlertDialog.Builder setMultiChoiceItems(Cursor cursor, String isCheckedColumn,
                                                   String labelColumn, OnMultiChoiceClickListener listener) {
        super.setMultiChoiceItems(cursor, isCheckedColumn, labelColumn, listener);
        return this;
    }

    @Override
    public AlertDialog.Builder setNegativeButton(CharSequence text, OnClickListener listener) {
        super.setNegativeButton(text, listener);
        return this;
    }

    @Override
    public AlertDialog.Builder setSingleChoiceItems(CharSequence[] items, int checkedItem,
                                                    OnClickListener listener) {
        super.setSingleChoiceItems(items, checkedItem, listener);
        return this;
    }

    @Override
    public AlertDialog.Builder setIcon(Drawable icon) {
        super.setIcon(icon);
        return this;
    }

    @Override
    public AlertDialog.Builder setItems(CharSequence[] items,
                                        OnClickListener listener) {
        super.setItems(items, listener);
        return this;
    }

    @Override
    public AlertDialog.Builder setMessage(CharSequence message) {
        super.setMessage(message);
        return this;
    }

    @Override
    public AlertDialog.Builder setMultiChoiceItems(CharSequence[] items,
                                                   boolean[] checkedItems, OnMultiChoiceClickListener listener) {
        super.setMultiChoiceItems(items, checkedItems, listener);
        return this;
    }

    /**
     * Same effect as setNegativeButton with text, but typed to this class so chaining can continue
     * with its methods.
     */
    public ColorPickerDialogBuilder withNegativeButton(CharSequence text,
                                                       OnClickListener listener) {
        super.setNegativeButton(text, listener);
        return this;
    }

    @Override
    public AlertDialog.Builder setNeutralButton(CharSequence text,
                                                OnClickListener listener) {
        super.setNeutralButton(text, listener);
        return this;
    }

    @Override
    public AlertDialog.Builder setPositiveButton(CharSequence text,
                                                 OnClickListener listener) {
        super.setPositiveButton(text, listener);
        return this;
    }

    @Override
    public AlertDialog.Builder setSingleChoiceItems(ListAdapter adapter, int checkedItem,
                                                    OnClickListener listener) {
        super.setSingleChoiceItems(adapter, checkedItem, listener);
        return this;
    }

    @Override
    public AlertDialog.Builder setSingleChoiceItems(Cursor cursor, int checkedItem,
                                                    String labelColumn, OnClickListener listener) {
        super.setSingleChoiceItems(cursor, checkedItem, labelColumn, listener);
        return this;
    }

    /**
     * Title setter typed to this class for chaining, like withNegativeButton.
     */
    public ColorPickerDialogBuilder withTitle(CharSequence title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public AlertDialog.Builder setView(View view) {
        // A view set here is replaced by dialogView when show() runs.
        super.setView(view);
        return this;
    }

    @Override
    public AlertDialog show() {
        //ColorPickerView
        if(colorPickerView != null) {
            // Emptying the frame first detaches the picker if it already sits there, because
            // addView throws IllegalStateException for a view that still has a parent; a second
            // show() depends on this.
            FrameLayout colorPickerViewFrame = dialogView.findViewById(R.id.colorPickerViewFrame);
            colorPickerViewFrame.removeAllViews();
            colorPickerViewFrame.addView(colorPickerView);

            //AlphaSlideBar
            if (alphaSlideBarEnabled && colorPickerView.getAlphaSlideBar() != null) {
                FrameLayout alphaSlideBarFrame = dialogView.findViewById(R.id.alphaSlideBarFrame);
                alphaSlideBarFrame.removeAllViews();
                alphaSlideBarFrame.addView(colorPickerView.getAlphaSlideBar());

                // After re-parenting, the bar is found again by id and joined again.
                AlphaSlideBar alphaSlideBar = dialogView.findViewById(R.id.alphaSlideBar);
                colorPickerView.attachAlphaSlider(alphaSlideBar);
                if (colorPickerView.getPreferenceName() != null) {
                    alphaSlideBar.setPreferenceName(colorPickerView.getPreferenceName());
                }
            }

            //BrightnessSlideBar
            if (brightnessSlideBarEnabled && colorPickerView.getBrightnessSlider() != null) {
                FrameLayout brightnessSlideBarFrame = dialogView.findViewById(R.id.brightnessSlideBarFrame);
                brightnessSlideBarFrame.removeAllViews();
                brightnessSlideBarFrame.addView(colorPickerView.getBrightnessSlider());

                BrightnessSlideBar brightnessSlideBar = dialogView.findViewById(R.id.brightnessSlideBar);
                colorPickerView.attachBrightnessSlider(brightnessSlideBar);
                if (colorPickerView.getPreferenceName() != null) {
                    brightnessSlideBar.setPreferenceName(colorPickerView.getPreferenceName());
                }
            }
        }

        // Runs whether or not colorPickerView is null, so the frame of a disabled slider is
        // emptied before every build.
        if(!alphaSlideBarEnabled) {
            FrameLayout frameLayout = dialogView.findViewById(R.id.alphaSlideBarFrame);
            frameLayout.removeAllViews();
        }
        if(!brightnessSlideBarEnabled) {
            FrameLayout frameLayout = dialogView.findViewById(R.id.brightnessSlideBarFrame);
            frameLayout.removeAllViews();
        }

        // Sets dialogView again so it wins over any view or layout given through setView after
        // construction.
        super.setView(dialogView);

        // Builds and shows the dialog through AlertDialog.Builder; flag changes made after this
        // only take effect on the next show().
        return super.show();
    }
}
