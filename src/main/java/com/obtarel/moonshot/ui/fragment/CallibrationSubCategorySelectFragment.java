/*
 * Shows the sub-categories of the categories the user checked during calibration and lets the user
 * narrow the choice before keyword selection. On first creation onCreateView reads the category
 * list from the arguments and expands every checked category into pre-checked sub-categories
 * through collectCheckedSubCategories. On recreation it restores both lists from the saved state
 * instead. The sub-category list then goes to CalibrationSubCategoryAdapter, which reports check
 * changes through onCheckedSubCategory, and the Next button stays enabled only while at least one
 * sub-category is checked. Tapping Next sends every category id and the checked sub-category ids
 * to the keyword screen, then logs the choice.
 */
package com.obtarel.moonshot.ui.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obtarel.moonshot.base.ui.BaseFragment;
import com.obtarel.moonshot.kpi.KPI;
import com.obtarel.moonshot.kpi.log.CalibrationSelectLog;
import com.obtarel.moonshot.kpi.log.PageViewLog;
import com.obtarel.moonshot.kpi.log.PushButtonLog;
import com.obtarel.moonshot.model.Category;
import com.obtarel.moonshot.model.SubCategory;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.PageDispatcher.BundleKey;
import com.obtarel.moonshot.ui.PageDispatcher.FragmentType;
import com.obtarel.moonshot.ui.adapter.CalibrationSubCategoryAdapter;
import com.obtarel.moonshot.ui.adapter.CalibrationSubCategoryAdapter$OnCheckedSubCategoryListener;
import com.hackadoll.R;

import java.util.ArrayList;
import java.util.List;

public class CallibrationSubCategorySelectFragment extends BaseFragment implements View.OnClickListener, CalibrationSubCategoryAdapter$OnCheckedSubCategoryListener {

    /**
     * ButterKnife.inject fills these in onCreateView and the injector's reset sets them to null,
     * so they can be used only while the view exists.
     */
    ListView listView;
    TextView nextButton;

    /**
     * Holds the full category list as received, checked or not, and all its ids are sent on Next;
     * subCategories holds only the expanded sub-categories shown in the list.
     */
    private ArrayList<Category> categories;
    private ArrayList<SubCategory> subCategories;

    private CalibrationSubCategoryAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calibration_select_sub_category, container, false);
        ButterKnife.inject(this, view);

        if (savedInstanceState == null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                // 引数にバンドルされているカテゴリリストをセット
                categories = bundle.getParcelableArrayList(PageDispatcher.BundleKey.CALIBRATION_CATEGORIES.name());

                // 選択済みサブカテゴリパッケージのリストを生成
                subCategories = collectCheckedSubCategories(categories);
            }

        } else {
            // Bundle needs the app's class loader to unparcel the Category and SubCategory types;
            // without it, reading these lists back can fail.
            savedInstanceState.setClassLoader(this.getClass().getClassLoader());

            // These keys must match the ones written in onSaveInstanceState. Restoring the saved
            // sub-categories avoids rebuilding the list, which would mark every entry checked
            // again.
            categories = savedInstanceState.getParcelableArrayList("save_key_categories");
            subCategories = savedInstanceState.getParcelableArrayList("save_key_sub_categories");
        }

        // アダプターを作成
        adapter = new CalibrationSubCategoryAdapter(getActivity(), subCategories);
        listView.setAdapter(adapter);

        // The divider is fully transparent, so the 10 pixel divider height only adds a gap between
        // rows.
        final ColorDrawable divider = new ColorDrawable(Color.argb(0, 255, 255, 255));
        listView.setDivider(divider);
        listView.setDividerHeight(10);
        adapter.notifyDataSetChanged();
        // The listener is registered after the list is populated, so from here on every check
        // change re-runs the enable test in onCheckedSubCategory.
        adapter.setOnCheckedCategoryListener(this);

        nextButton.setEnabled(true);
        nextButton.setOnClickListener(this);

        // チェック済みのアイテムがあるかないかでボタンのオン、オフを制御する
        if(adapter != null && adapter.getCheckedSubCategories() != null && adapter.getCheckedSubCategories().size() > 0) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Nothing is saved if onCreateView never ran. The sub-categories come from the adapter
        // rather than the field, so the saved list is what the list view currently holds.
        if (adapter != null) {
            outState.putParcelableArrayList("save_key_categories", categories);
            outState.putParcelableArrayList("save_key_sub_categories", adapter.getSubCategories());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page view is logged on every resume, so returning from the keyword screen counts as
        // another view.
        KPI.getInstance().addLog(new PageViewLog("AP0018", null));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_next:
                // 「次へ」ボタンをタップした場合、キーワード選択画面へ遷移する
                if(nextButton.isEnabled()) {
                    // Category ids come from every received category, checked or not, while
                    // sub-category ids come only from what the adapter reports as checked.
                    ArrayList<String> ids = collectCategoryIds(categories);
                    ArrayList<String> subIds = collectSubCategoryIds(adapter.getCheckedSubCategories());
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList(PageDispatcher.BundleKey.CALIBRATION_CATEGORY_IDS.name(), ids);
                    bundle.putStringArrayList(PageDispatcher.BundleKey.CALIBRATION_SUB_CATEGORY_IDS.name(), subIds);
                    // 選択したカテゴリのリストを保持して渡す
                    PageDispatcher.showFragment(getActivity(), PageDispatcher.FragmentType.FRAGMENT_CALIBRATION_SELECT_KEYWORDS, bundle);

                    KPI.getInstance().addLog(new PushButtonLog("AP0018", null, null, "AB0023"));
                    KPI.getInstance().addLog(new CalibrationSelectLog(ids, subIds));
                }
                break;
            default:
                break;
        }
    }

    /**
     * カテゴリオブジェクトのリストから、選択済みのサブカテゴリを収集する
     * @param categories カテゴリオブジェクトのリスト
     * @return 選択済みのサブカテゴリリスト
     */
    public ArrayList<SubCategory> collectCheckedSubCategories(List<Category> categories) {

        // Changes the SubCategory objects owned by each category in place: each one takes its
        // parent's image URL and base colour and is marked checked. Unchecked categories add
        // nothing, and order follows the input. Example: A checked with 3 sub-categories, B
        // unchecked and C checked with 2 gives 5 entries, A's three and then C's two. The list
        // must not be null.
        ArrayList<SubCategory> subCategories = new ArrayList<SubCategory>();

        for (Category category: categories) {
            if(category.isChecked()) {
                String imageUrl = category.getImageUrl();
                String baseColor = category.getBaseColor();
                List<SubCategory> mSubCategories = category.getSubCategories();
                for (SubCategory subCategory : mSubCategories) {
                    subCategory.setImageUrl(imageUrl);
                    subCategory.setBaseColor(baseColor);
                    subCategory.setChecked(true);
                    subCategories.add(subCategory);
                }
            }
        }

        return subCategories;
    }

    /**
     * カテゴリオブジェクトのリストからカテゴリIDだけ抽出する
     * @param categories カテゴリオブジェクトのリスト
     * @return カテゴリオブジェクトからカテゴリIDを抜き出したリスト
     */
    public ArrayList<String> collectCategoryIds(List<Category> categories) {

        // Returns one id per category in input order, with no filtering or de-duplication; an
        // empty list gives an empty result.
        ArrayList<String> ids = new ArrayList<String>();
        for (Category category: categories) {
            ids.add(category.getCategoryId());
        }
        return ids;
    }

    /**
     * サブカテゴリオブジェクトのリストからサブカテゴリIDだけ抽出する
     * @param categories サブカテゴリオブジェクトのリスト
     * @return サブカテゴリオブジェクトからサブカテゴリIDを抜き出したリスト
     */
    public ArrayList<String> collectSubCategoryIds(List<SubCategory> categories) {

        ArrayList<String> ids = new ArrayList<String>();
        for (SubCategory category: categories) {
            ids.add(category.getSubCategoryId());
        }
        return ids;
    }

    @Override
    public void onCheckedSubCategory(ArrayList<SubCategory> checked) {

        // チェック済みのアイテムがあるかないかでボタンのオン、オフを制御する
        if(adapter != null && adapter.getCheckedSubCategories() != null && adapter.getCheckedSubCategories().size() > 0) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }
}
