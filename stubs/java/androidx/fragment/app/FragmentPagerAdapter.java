// Stand-in for androidx.fragment's FragmentPagerAdapter: each page is a fragment added to the pager
// (by the pager's id, tagged per position) through the platform fragment manager; a page that
// leaves the pager is detached and attached again when it comes back.
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class FragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager fm;
    private android.app.FragmentTransaction pending;

    public FragmentPagerAdapter(FragmentManager fm) {
        this.fm = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (pending == null) {
            pending = fm.platform.beginTransaction();
        }
        // Tagged by position; androidx tags by getItemId(position), which a subclass may override.
        String tag = "android:switcher:" + container.getId() + ":" + position;
        android.app.Fragment f = fm.platform.findFragmentByTag(tag);
        if (f != null) {
            pending.attach(f);
        } else {
            f = getItem(position);
            pending.add(container.getId(), f, tag);
        }
        return f;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (pending == null) {
            pending = fm.platform.beginTransaction();
        }
        pending.detach((android.app.Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (pending != null) {
            pending.commitNowAllowingStateLoss();
            pending = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((android.app.Fragment) object).getView() == view;
    }
}
