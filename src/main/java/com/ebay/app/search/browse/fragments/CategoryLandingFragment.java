package com.ebay.app.search.browse.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ebay.app.R;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.events.categories.CategoryRepository;
import com.ebay.app.listings.browse.events.SrpLaunchEvent;
import com.ebay.app.search.models.SearchParametersFactory;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/** A category's landing screen: all of its ads, then each subcategory; a tap opens its results. */
public class CategoryLandingFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.category_landing_fragment, container, false);
        ListView list = view.findViewById(R.id.category_landing_list);
        Category category = CategoryRepository.getInstance().getCategoryById(getArguments() != null ? getArguments().getString("categoryId") : null);
        final List<Category> choices = new ArrayList<>();
        if (category != null) {
            choices.add(category);
            if (category.getChildren() != null) choices.addAll(category.getChildren());
        }
        List<String> names = new ArrayList<>();
        for (Category c : choices) names.add(c.getName());
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, v, position, id) -> EventBus.getDefault().post(new SrpLaunchEvent(
                new SearchParametersFactory.Builder().setCategoryId(choices.get(position).getId())
                        .setLocationIds(LocationManager.getInstance().getLocationIds()).build())));
        return view;
    }
}
