/*
 * Flattens a GoldSectionList into one list in which each section is followed by its benefits. It
 * draws two row types: section headers with app icon, name and install or launch buttons, and
 * benefit rows with icon and title. To highlight a benefit, a caller sets highlightedPosition
 * before the list redraws. getView then plays the highlight once for that row and resets the field
 * to -1, while other benefit rows end any highlight they still carry.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;
import java.util.Iterator;

public final class GoldAdapter extends ArrayAdapter<Object> {

  /**
   * Matches the count getViewTypeCount returns: type 0 for sections and type 1 for benefits.
   */
  private final int viewTypeCount = 2;
  private LayoutInflater inflater;
  private Context context;
  /**
   * Row heights in pixels, read once from dimension resources at construction.
   */
  public final int sectionHeight;
  public final int benefitHeight;
  /**
   * Position of the benefit row to highlight at its next bind, or -1 for none.
   */
  public int highlightedPosition = -1;

  public GoldAdapter(FragmentActivity context, GoldSectionList sectionList) {
    // Resource id 0 because getView inflates its own layouts instead of letting ArrayAdapter do
    // it.
    super(context, 0);
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    this.setData(sectionList);
    this.sectionHeight = context.getResources().getDimensionPixelSize(AppResources.DimenIds.gold_overview_section_height);
    this.benefitHeight = context.getResources().getDimensionPixelSize(AppResources.DimenIds.gold_overview_benefit_height);
  }

  public final void setData(GoldSectionList sectionList) {
    // Replaces all items. For example, section A with two benefits and section B with one give A,
    // b1, b2, B, b3 at positions 0 to 4.
    this.clear();

    for (GoldSection section : sectionList.sections) {
      this.add(section);

      for (Benefit benefit : section.benefits) {
        this.add(benefit);
      }
    }

    this.notifyDataSetChanged();
  }

  public final int getItemViewType(int position) {
    // -1 equals Adapter.IGNORE_ITEM_VIEW_TYPE.
    if (position < 0) {
      return -1;
    }
    else {
      return this.getItem(position) instanceof GoldSection ? 0 : 1;
    }
  }

  public final int getViewTypeCount() {
    return 2;
  }

  public final View getView(int position, View view, ViewGroup parent) {
    int type = this.getItemViewType(position);
    // A recycled view is reused as it is; ListView hands back only views of the same type, so the
    // tag casts below match.
    if (view == null) {
      switch (type) {
        case 0:
          View sectionView = this.inflater.inflate(AppResources.layout.list_item_gold_section, parent, false);
          // The holder keeps a section for its button listeners; each bind below overwrites it so
          // the buttons act on the section now shown.
          sectionView.setTag(new SectionRowViewHolder(sectionView, (GoldSection) this.getItem(position)));
          view = sectionView;
          break;
        case 1:
          View benefitView = this.inflater.inflate(AppResources.layout.list_item_gold_benefit, parent, false);
          benefitView.setTag(new BenefitViewHolder(benefitView));
          view = benefitView;
          break;
      }
    }

    int visibility;
    switch (type) {
      case 0:
        GoldSection section = (GoldSection) this.getItem(position);
        SectionRowViewHolder viewHolder = (SectionRowViewHolder) view.getTag();
        viewHolder.section = section;
        // 0 is View.VISIBLE and 4 is View.INVISIBLE, so the section at position 0 hides its
        // divider but keeps its space.
        visibility = position > 0 ? 0 : 4;
        viewHolder.dividerView.setVisibility(visibility);
        viewHolder.appIconView.setImageResource(section.iconRes);
        viewHolder.appNameView.setText(section.title);

        boolean isPremium = UserSession.getInstance().premium.get();
        // Launch shows only when both the user and the section are premium, at least one listed
        // app is installed and the section is not dismissed. hasInstalledApp queries the package
        // manager for each app.
        boolean showLaunchButton = isPremium && section.isPremium && section.hasInstalledApp() && !section.isDismissed;
        // Here visibility holds a 1/0 flag, not a View constant: install shows for a premium
        // section with no installed app, whatever the user's status.
        visibility = section.isPremium && !section.hasInstalledApp() ? 1 : 0;
        viewHolder.installButton.setVisibility(visibility != 0 ? View.VISIBLE : View.GONE);
        viewHolder.launchButton.setVisibility(showLaunchButton ? View.VISIBLE : View.GONE);
        break;
      case 1:
        Benefit benefit = (Benefit) this.getItem(position);
        BenefitViewHolder benefitViewHolder = (BenefitViewHolder) view.getTag();

        // A recycled view may still run a highlight from another row, so every other benefit bind
        // ends it and restores the resting colours.
        if (position == this.highlightedPosition) {
          this.highlightBenefit(view);
        }
        else {
          this.endHighlightingIfRunning(view);
        }

        benefitViewHolder.iconView.setImageResource(benefit.iconRes);
        benefitViewHolder.titleView.setText(benefit.title);
    }

    return view;
  }

  public final boolean isEnabled(int position) {
    // Only benefit rows are clickable; section headers are disabled.
    return !(this.getItem(position) instanceof GoldSection);
  }

  /**
   * Sets the title and info icon to gold, then runs a timeline. After an 800 ms delay the title
   * shakes sideways twice at 480 ms each, ending at 1760 ms. When the shake ends, the colour set
   * waits 2000 ms and then fades both back to resting colours over 1000 ms, ending at 4760 ms.
   */
  public final void highlightBenefit(View view) {
    BenefitViewHolder viewHolder = (BenefitViewHolder) view.getTag();
    final Integer accentGold = this.context.getResources().getColor(AppResources.color.accent_gold);
    final Integer greyDark = this.context.getResources().getColor(AppResources.color.grey_dark);
    final Integer highlightColor = this.context.getResources().getColor(AppResources.color.accent_gold);
    final Integer backgroundGradientDarkGrey = this.context.getResources().getColor(AppResources.color.background_gradient_dark_grey);

    viewHolder.titleView.setTextColor(accentGold);
    viewHolder.infoView.setColorFilter(highlightColor);

    ValueAnimator titleColorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), accentGold, greyDark);
    titleColorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      public final void onAnimationUpdate(ValueAnimator animator) {
        viewHolder.titleView.setTextColor(((Integer) animator.getAnimatedValue()).intValue());
      }
    });

    ValueAnimator iconColorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), highlightColor, backgroundGradientDarkGrey);
    iconColorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      public final void onAnimationUpdate(ValueAnimator animator) {
        viewHolder.infoView.setColorFilter(((Integer) animator.getAnimatedValue()).intValue());
      }
    });

    viewHolder.colorAnimators = new AnimatorSet();
    viewHolder.colorAnimators.playTogether(titleColorAnimator, iconColorAnimator);
    viewHolder.colorAnimators.setDuration(1000L);
    viewHolder.colorAnimators.setStartDelay(2000L);

    float displacementDp = 10.0F;
    // 10 dp becomes 30 px at density 3.0.
    float displacementPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, displacementDp, this.context.getResources().getDisplayMetrics());
    viewHolder.shakeAnimator = ObjectAnimator.ofFloat(viewHolder.titleView, "translationX", new float[]{0.0F, displacementPx, 0.0F});
    viewHolder.shakeAnimator.setRepeatCount(1);
    viewHolder.shakeAnimator.setDuration(480L);
    viewHolder.shakeAnimator.setStartDelay(800L);
    viewHolder.shakeAnimator.addListener(new Animator.AnimatorListener() {
      public final void onAnimationStart(Animator animator) {
      }

      public final void onAnimationEnd(Animator animator) {
        // The null check covers a highlight that endHighlightingIfRunning has already cleared.
        if(viewHolder.colorAnimators != null) {
          viewHolder.colorAnimators.start();
        }

      }

      public final void onAnimationCancel(Animator animator) {
      }

      public final void onAnimationRepeat(Animator animator) {
      }
    });

    viewHolder.shakeAnimator.start();
    // Reset so the effect plays once; the next bind of this position takes the other branch.
    this.highlightedPosition = -1;
  }

  public final void endHighlightingIfRunning(View view) {
    BenefitViewHolder viewHolder = (BenefitViewHolder)view.getTag();
    // Clearing colorAnimators before ending the shake matters: ending the shake fires its end
    // listener, which would otherwise start the fade again.
    if(viewHolder.colorAnimators != null) {
      viewHolder.colorAnimators.end();
      viewHolder.colorAnimators = null;
    }

    if(viewHolder.shakeAnimator != null) {
      viewHolder.shakeAnimator.end();
    }

    // Restores the colours the fade would have reached, even when no highlight ran.
    viewHolder.titleView.setTextColor(this.context.getResources().getColor(AppResources.color.grey_dark));
    viewHolder.infoView.setColorFilter(this.context.getResources().getColor(AppResources.color.background_gradient_dark_grey));
  }

  /**
   * Views of one benefit row plus the animators of its current highlight, kept on the holder so a
   * recycled row can stop them.
   */
  final class BenefitViewHolder {
    AnimatorSet colorAnimators;
    ObjectAnimator shakeAnimator;
    ImageView iconView;
    ImageView infoView;
    TextView titleView;

    public BenefitViewHolder(View view) {
      this.iconView = (ImageView)view.findViewById(AppResources.id.list_item_gold_benefit_icon);
      this.infoView = (ImageView)view.findViewById(AppResources.id.list_item_gold_benefit_info);
      this.titleView = (TextView)view.findViewById(AppResources.id.list_item_gold_benefit_title);
      this.titleView.setTypeface(TypefaceCache.getTypeface(GoldAdapter.this.getContext(), "fonts/Roboto-Medium.ttf"));
    }
  }

  /**
   * The button listeners read the section field at click time, so they follow each rebind.
   */
  final class SectionRowViewHolder {
    ImageView appIconView;
    TextView appNameView;
    View installButton;
    View launchButton;
    View dividerView;
    GoldSection section;

    private SectionRowViewHolder(View view, GoldSection section) {
      this.section = section;
      this.appIconView = (ImageView)view.findViewById(AppResources.id.list_item_gold_section_app_icon);
      this.appNameView = (TextView)view.findViewById(AppResources.id.list_item_gold_section_app_name);
      this.installButton = view.findViewById(AppResources.id.list_item_gold_section_btn_install_app);
      this.launchButton = view.findViewById(AppResources.id.list_item_gold_section_btn_launch_app);
      this.dividerView = view.findViewById(AppResources.id.list_item_gold_section_divider);

      this.installButton.setOnClickListener(new View.OnClickListener() {
        public final void onClick(View view) {
          // Takes the first app, in list order, whose installed flag is set, and opens its store
          // page through a market: URI; if no app is flagged, nothing happens.
          String packageName = null;

          Iterable iterable = SectionRowViewHolder.this.section.apps;
          Iterator iterator = iterable.iterator();
          while (iterator.hasNext()) {
            GoldSection.AppEntry appEntry = (GoldSection.AppEntry) iterator.next();
            if (appEntry.installed) {
              packageName = appEntry.packageName;
              break;
            }
          }

          if (packageName != null) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("market://details?id=" + packageName));

            GoldAdapter.this.context.startActivity(intent);
          }
        }
      });

      this.launchButton.setOnClickListener(new View.OnClickListener() {
        public final void onClick(View view) {
          GoldSection sortedSection = SectionRowViewHolder.this.section;
          // Sorts the section's own apps list in place by sortOrder, so the order also persists
          // for later readers. With installed apps at sortOrder 3 and 1, the one with 1 is
          // launched.
          Collections.sort(sortedSection.apps, new AppSortOrderComparator(sortedSection));

          String packageName = null;

          Iterator iterator = sortedSection.apps.iterator();
          while (iterator.hasNext()) {
            GoldSection.AppEntry appEntry = (GoldSection.AppEntry) iterator.next();
            // Installation is checked on the device here, unlike the fixed installed flag that the
            // install button uses.
            boolean isPackageInstalled = PackageInfoHelper.getPackageInfoOrNull(sortedSection.appContext, appEntry.packageName) != null;
            if (isPackageInstalled) {
              packageName = appEntry.packageName;
              break;
            }
          }

          if (packageName != null) {
            Intent launchIntent = GoldAdapter.this.context.getPackageManager().getLaunchIntentForPackage(packageName);
            GoldAdapter.this.context.startActivity(launchIntent);
          }
        }
      });
    }
  }
}
