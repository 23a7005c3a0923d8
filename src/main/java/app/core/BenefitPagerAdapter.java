/*
 * Pages through a list of Benefit objects. For each position it creates a BenefitDetailFragment
 * from that benefit's image, icon, title and description, together with the three flags given to
 * the constructor.
 */
package app.core;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public final class BenefitPagerAdapter extends FragmentPagerAdapter {
  public List<Benefit> benefits;
  private boolean isPremium;
  private boolean showBadges;
  private boolean showDivider;

  public BenefitPagerAdapter(FragmentManager fm, ArrayList benefits, boolean isPremium, boolean showBadges, boolean showDivider) {
    super(fm);
    this.benefits = benefits;
    this.isPremium = isPremium;
    this.showBadges = showBadges;
    this.showDivider = showDivider;
  }

  public final Fragment getItem(int position) {
    Benefit benefit = benefits.get(position);
    return BenefitDetailFragment.newInstance(
        benefit.imageRes, benefit.iconRes,
        benefit.title, benefit.description,
        isPremium, null, null, showBadges,
        showDivider);
  }

  public final int getCount() {
    return this.benefits.size();
  }

  public final long getItemId(int position) {
    // FragmentPagerAdapter tags its cached fragments with this id, so deriving it from the benefit
    // key lets a page stay tied to its benefit rather than to its position.
    return this.benefits.get(position).key.hashCode();
  }
}
