/*
 * Compound view that inflates view_lang_selector into itself and reads its icon and text colour
 * from XML attributes. setup fills the header with the current language's flag and name and makes
 * a tap open an AlertDialog that lists the options through OptionsAdapter. Picking a row hands
 * that option's Locale to the listener. nameOf gives the same capitalised native name for the
 * header and for the rows.
 */
package soldazo.game.timemachine.langs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import soldazo.game.timemachine.R;

/**
 * The menu's language switch: it shows the current language's flag and name, and a tap lists the
 * offered languages to pick from.
 */
public class LangSelectorView extends LinearLayout {

    public interface ILanguageSelectListener {
        void onLanguageSelected(Locale locale);
    }

    private final ImageView flag;
    private final TextView text;

    public LangSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's views become children of this LinearLayout and the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_lang_selector, this, true);
        flag = findViewById(R.id.view_lang_selector_flag);
        text = findViewById(R.id.view_lang_selector_text);
        ImageView icon = findViewById(R.id.view_lang_icon);
        // A missing textColor falls back to white; the TypedArray is recycled once both values are
        // read and must not be used after that.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LangSelectorView);
        icon.setImageDrawable(a.getDrawable(R.styleable.LangSelectorView_iconImage));
        text.setTextColor(a.getColor(R.styleable.LangSelectorView_textColor, Color.WHITE));
        a.recycle();
    }

    /** Shows current (none when null) and offers options; a pick is handed to listener. */
    public void setup(LocaleWithFlag current, List<LocaleWithFlag> options, ILanguageSelectListener listener) {
        if (current != null) {
            flag.setImageResource(current.getFlag());
            text.setText(nameOf(current.getLocale()));
        } else {
            // With no current language the header is cleared rather than keeping an older flag and
            // name.
            flag.setImageDrawable(null);
            text.setText("");
        }
        // Each call to setup replaces the click listener. The index which is mapped through the
        // same options list the adapter shows, so that list must not change while the dialog is
        // open.
        setOnClickListener(v -> new AlertDialog.Builder(getContext())
                .setAdapter(new OptionsAdapter(getContext(), options),
                        (dialog, which) -> listener.onLanguageSelected(options.get(which).getLocale()))
                .show());
    }

    /** The language's name in that language, e.g. "English", "Українська". */
    private static String nameOf(Locale locale) {
        // Names the language in its own language and upper-cases the first character by that
        // locale's rules; for example, French gives "français", returned as "Français".
        String name = locale.getDisplayLanguage(locale);
        return name.substring(0, 1).toUpperCase(locale) + name.substring(1);
    }

    private static class OptionsAdapter extends ArrayAdapter<LocaleWithFlag> {
        OptionsAdapter(Context context, List<LocaleWithFlag> options) {
            super(context, R.layout.view_lang_list_item, options);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is; only its flag and text are replaced.
            View row = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.view_lang_list_item, parent, false);
            LocaleWithFlag option = getItem(position);
            ((ImageView) row.findViewById(R.id.view_lang_flag)).setImageResource(option.getFlag());
            ((TextView) row.findViewById(R.id.view_lang_text)).setText(nameOf(option.getLocale()));
            return row;
        }
    }
}
