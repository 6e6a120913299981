/*
 * Turns each Hero in the list into a clan_member row: its name and three stats in the Lombardia
 * typeface, a living or dead portrait, and badges for elected, arrested, bodyguard and business.
 * Rows are recycled through convertView, so each visibility and text colour is set on every call,
 * not only when a flag is on. Stat colours are reset to the label colour and then overridden in a
 * fixed order, so later rules win.
 */
package com.nortevio.crimefamily;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class HeroesAdapter extends ArrayAdapter<Hero> {

    /**
     * Field initializers run after the ArrayAdapter constructor has stored the context, so
     * getContext() is usable here; the fonts are loaded once per adapter, not per row.
     */
    private final Typeface typeCool = Typeface.createFromAsset(getContext().getAssets(),
            "fonts/Lombardia.ttf");
    private final Typeface typeNumber = Typeface.createFromAsset(getContext().getAssets(),
            "fonts/Cassandra.ttf");

    public HeroesAdapter(Activity context, ArrayList<Hero> heroes) {
        super(context, 0, heroes);
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View listItemView = convertView;
        // A null convertView means there is no row to reuse, so a new one is inflated;
        // attachToRoot is false because the list adds the returned view itself.
        if (listItemView == null) {
            listItemView = LayoutInflater.from(getContext()).inflate(
                    R.layout.clan_member, parent, false);
        }
        Hero currentHero = getItem(position);

        TextView authorityLabel = listItemView.findViewById(R.id.authority_text);
        TextView brutalityLabel = listItemView.findViewById(R.id.brutality_text);
        TextView intelligenceLabel = listItemView.findViewById(R.id.intelligence_text);

        authorityLabel.setTypeface(typeCool);
        brutalityLabel.setTypeface(typeCool);
        intelligenceLabel.setTypeface(typeCool);

        TextView name = listItemView.findViewById(R.id.character_name);
        name.setText((currentHero.getName()) + "");
        name.setTypeface(typeCool);

        TextView authority = listItemView.findViewById(R.id.authority_number);
        // The int is turned into a string first because TextView.setText(int) would treat the
        // number as a string resource id.
        authority.setText((currentHero.getAuthority()) + "");
        authority.setTypeface(typeCool);

        TextView brutality = listItemView.findViewById(R.id.brutality_number);
        brutality.setText((currentHero.getBrutality()) + "");
        brutality.setTypeface(typeCool);

        TextView intelligence = listItemView.findViewById(R.id.intelligence_number);
        intelligence.setText((currentHero.getIntelligence()) + "");
        intelligence.setTypeface(typeCool);

        // A recycled row keeps the colours of the hero it showed last, so the numbers start again
        // from the colour of the labels, which nothing changes.
        authority.setTextColor(authorityLabel.getTextColors());
        brutality.setTextColor(authorityLabel.getTextColors());
        intelligence.setTextColor(authorityLabel.getTextColors());

        // The portrait is set in both the dead and the living case, so a recycled row never keeps
        // the previous hero's picture.
        if (currentHero.isDead()) {
            ImageView imageOfHero = listItemView.findViewById(R.id.image_hero);
            imageOfHero.setImageResource(currentHero.getDeadImage());
        }
        if (!currentHero.isDead()) {
            ImageView imageOfHero = listItemView.findViewById(R.id.image_hero);
            imageOfHero.setImageResource(currentHero.getImageHeroResId());
        }

        // The elected and arrested badges are hidden for a dead hero even if the flag is still
        // set.
        if (!currentHero.isElected() || currentHero.isDead()) {
            ImageView elected = listItemView.findViewById(R.id.image_elected);
            elected.setVisibility(View.INVISIBLE);
        } else {
            listItemView.findViewById(R.id.image_elected).setVisibility(View.VISIBLE);
        }

        // Purple marks the stat raised by election; the bodyguard check below does the same for
        // brutality.
        if (currentHero.isElected()) {
            authority.setTextColor(Color.argb(255, 170, 45, 240));
        }

        if (!currentHero.isArrested() || currentHero.isDead()) {
            ImageView isArrested = listItemView.findViewById(R.id.image_arrested);
            isArrested.setVisibility(View.INVISIBLE);
        } else {
            listItemView.findViewById(R.id.image_arrested).setVisibility(View.VISIBLE);
        }

        if (currentHero.isHasBodyguard()) {
            brutality.setTextColor(Color.argb(255, 170, 45, 240));
        }
        if (!currentHero.isHasBodyguard()) {
            ImageView shield = listItemView.findViewById(R.id.shield);
            shield.setVisibility(View.INVISIBLE);
        } else {
            listItemView.findViewById(R.id.shield).setVisibility(View.VISIBLE);
        }
        if (!currentHero.isInBusiness()) {
            ImageView dollarImage = listItemView.findViewById(R.id.image_in_business);
            dollarImage.setVisibility(View.INVISIBLE);
        } else {
            listItemView.findViewById(R.id.image_in_business).setVisibility(View.VISIBLE);
        }
        // Blue for an arrest comes after the bodyguard purple, so it wins on brutality when both
        // flags are set.
        if (currentHero.isArrested()) {
            brutality.setTextColor(Color.BLUE);
        }
        // Runs last so black overrides every colour set above for a dead hero.
        if (currentHero.isDead()) {
            brutality.setTextColor(Color.BLACK);
            authority.setTextColor(Color.BLACK);
            intelligence.setTextColor(Color.BLACK);
        }

        return listItemView;
    }
}
