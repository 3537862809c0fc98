/*
 * Provides an icon font for the Iconics library: each enum constant pairs an icon name with the
 * single character drawn for it, and the font object answers lookups by name. Names resolve
 * through Enum.valueOf, while the name-to-character map and the icon list are both built from
 * values(), and the icon count comes from that map. The map, the Typeface and the enum's font
 * instance are static, created on first request and then reused.
 */
package com.quabenix.mobile.utils.custom.customFonts;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.iconics.typeface.ITypeface;

import com.quabenix.mobile.R;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;


public class UpsideIconFont implements ITypeface {


    /**
     * 54 constants: each name is an icon key and each character is distinct, with a to z, A to Z,
     * then 0 and 1.
     */
    public enum IconGlyph implements IIcon {
        _back('a'),
        _calendar('b'),
        _catalog('c'),
        _categories('d'),
        _checkbox('e'),
        _checkbox_selected('f'),
        _course('g'),
        _cross('h'),
        _logout('i'),
        _location('j'),
        _instagram('k'),
        _faqs('l'),
        _facebook('m'),
        _email('n'),
        _downloaded('o'),
        _download('p'),
        _down('q'),
        _delete('r'),
        _dashboard('s'),
        _menu('t'),
        _my_courses('u'),
        _my_teachers('v'),
        _next('w'),
        _next_rounded('x'),
        _plus('y'),
        _plus_circle('z'),
        _search('A'),
        _settings('B'),
        _share('C'),
        _star_full('D'),
        _star_half('E'),
        _sync('F'),
        _sync_2('G'),
        _teacher_announcements('H'),
        _teacher_queries('I'),
        _twitter('J'),
        _up('K'),
        _video('L'),
        _virtual_classroom('M'),
        _announcements('N'),
        _menu_dots('O'),
        _linkedin('P'),
        _language('Q'),
        _all_teachers('R'),
        _ask_a_question('S'),
        _certificate('T'),
        _expertise('U'),
        _copy('V'),
        _profile('W'),
        _profile_2('X'),
        _lock('Y'),
        _erase_offline_data('Z'),
        _eye('0'),
        _eye_slash('1');


        char character;

        IconGlyph(char character) {
            this.character = character;
        }

        @Override
        public char getCharacter() {
            return this.character;
        }

        @Override
        public String getName() {
            return name();
        }

        @Override
        public String getFormattedName() {
            // Wraps the name in braces, so _menu becomes {_menu}.
            return "{" + name() + "}";
        }

        /**
         * One font instance shared by every constant and created on first request.
         */
        private static ITypeface iconFont;

        @Override
        public ITypeface getTypeface() {
            if (iconFont == null) {
                iconFont = new UpsideIconFont();
            }
            return iconFont;
        }
    }

    public static Typeface typeface;
    public static HashMap<String, Character> characterMap;

    @Override
    public String getAuthor() {
        return "";
    }

    @Override
    public IIcon getIcon(String s) {
        // valueOf throws IllegalArgumentException for an unknown name instead of returning null.
        return IconGlyph.valueOf(s);
    }

    @Override
    public String getLicense() {
        return "";
    }

    @Override
    public String getMappingPrefix() {
        return "001";
    }

    @Override
    public String getLicenseUrl() {
        return "";
    }

    @Override
    public int getIconCount() {
        // Counts the map entries, 54 here, and builds the map first if needed.
        return getCharacters().size();
    }

    @Override
    public String getFontName() {
        return "QuabeNixIconfont";
    }

    @Override
    public String getUrl() {
        return "";
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String getVersion() {
        return "001";
    }

    @Override
    public Collection<String> getIcons() {
        LinkedList<String> iconfontNames = new LinkedList<>();
        // Names come in declaration order, from _back to _eye_slash.
        for (IconGlyph value : IconGlyph.values()) {
            iconfontNames.add(value.name());
        }
        return iconfontNames;
    }

    @Override
    public HashMap<String, Character> getCharacters() {
        // Built once from every constant; later calls return the same map object.
        if (characterMap == null) {
            HashMap<String, Character> temp = new HashMap<>();
            for (IconGlyph value : IconGlyph.values()) {
                temp.put(value.name(), value.character);
            }
            characterMap = temp;
        }
        return characterMap;
    }

    @Override
    public Typeface getTypeface(Context context) {
        // Only the first successful call loads the font; later calls return the cached Typeface
        // whatever context they pass.
        if (typeface == null) {
            try {
                typeface = ResourcesCompat.getFont(context, R.font.opensans_regular);
            } catch (Exception e) {
                // A failed load returns null and caches nothing, so the next call tries again.
                return null;
            }
        }
        return typeface;
    }
}
