/*
 * Serves fragments from the list stored by setFragments and page titles from a separate list
 * stored by setTitel. With no fragment list, the count is 0 and getItem returns a blank Fragment.
 */
package net.dravator.temp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.app.annotation.FieldHelp;

import java.util.ArrayList;
import java.util.List;

import net.dravator.temp.view.tab.AnnotationFieldHelp;

public class PagerFragmentAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments = null;
	private ArrayList<Object> alNavigation = new ArrayList<Object>();

	public PagerFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * Copies the entries, so later changes to the caller's list are not seen. Clearing first makes
	 * each call replace the titles instead of appending to them.
	 */
	public void setTitel(ArrayList<Object> navigation) {
		alNavigation.clear();
		alNavigation.addAll(navigation);
	}

	@Override
	public Fragment getItem(int position) {
		return fragments != null ? fragments.get(position) : new Fragment();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Returns "" when the list is empty or the position is past its end. Otherwise the title
		// is what FieldHelp.getValueByField returns for the item and the field that
		// AnnotationFieldHelp finds on the item's class.
		return alNavigation.size() > 0 && position < alNavigation.size() ? FieldHelp
				.getValueByField(
						alNavigation.get(position),
						AnnotationFieldHelp.getFieldByAnnotation(alNavigation
								.get(position).getClass())) : "";
	}

	@Override
	public int getCount() {
		return fragments != null ? fragments.size() : 0;
	}

	public List<Fragment> getFragments() {
		return fragments;
	}

	/**
	 * Stores the caller's list itself, not a copy.
	 */
	public void setFragments(List<Fragment> fragments) {
		this.fragments = fragments;
	}
}
