/*
 * Turns the Serializable department list in its arguments into picker rows and draws them under a
 * horizontal breadcrumb. A row tap marks that row alone and passes its name and id up. An arrow
 * tap builds the next level from that child's own list. The rows list is the adapter's data; the
 * two taps and the back event all change it in place and then refresh the whole list. initView has
 * to run before a back event arrives, because the event handler uses the adapter.
 */
package com.allenex.app.dongaoet.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.allenex.app.dongaoet.R;
import com.allenex.app.dongaoet.adapter.AddressCompanyOrganizationAdapter;
import com.allenex.app.dongaoet.adapter.AddressCompanyTopAdapter;
import com.allenex.app.dongaoet.bean.AdressCompanyListBean;
import com.allenex.app.dongaoet.bean.InformationBean;
import com.allenex.app.dongaoet.utils.BaseEventBus;
import com.allenex.lib.base_module.core.BaseFragment;

import java.util.ArrayList;

import io.reactivex.disposables.Disposable;

/**
 * One level of the department tree of CompanyOrganizationActivity: the breadcrumb of the levels
 * above ("toplistBeans") and the departments of this level ("childsBeans"; "key" is the current
 * department, shown selected). Tapping a row reports it to the activity through CallBackValue;
 * the arrow opens that department's children as a new level on the back stack, so the back key
 * (and the activity's back button) steps up a level. The "back" event clears the selection marks,
 * as the activity clears the picked department.
 */
public class CompanyOrganizationFragment extends BaseFragment {

    /**
     * The activity hears the picked department: its name and id.
     */
    public interface CallBackValue {
        /**
         * Called once per row tap, after the selection marks have been updated, with the
         * department's name and its int id.
         */
        void SendMessageValue(String strValue, int code);
    }

    /**
     * The host activity, cast in onAttach, which receives every picked department.
     */
    private CallBackValue callBackValue;
    private ArrayList<InformationBean.FieldInfoBean.SpareValuesBean.DeptsBean.ChildsBean> childsBeans;
    private ArrayList<AdressCompanyListBean> toplistBeans;
    /**
     * Backing list of the adapter, built once in initView. It is changed in place and never
     * replaced, so the adapter always sees the same rows.
     */
    private ArrayList<AdressCompanyListBean> rows = new ArrayList<>();
    private AddressCompanyOrganizationAdapter adapter;
    /**
     * A department name, not an id, marks a row as selected. It is passed on unchanged to every
     * deeper level, so the same department stays marked wherever it is listed again.
     */
    private String key;
    /**
     * Kept so that onDestroyView can end the subscription to the back event.
     */
    private Disposable backDisposable;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement CallBackValue.
        callBackValue = (CallBackValue) context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_company_organization;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initView() {
        Bundle data = getArguments();
        // The fragment must be created with arguments; without them getArguments returns null and
        // this line throws a NullPointerException.
        key = data.getString("key");
        childsBeans = (ArrayList<InformationBean.FieldInfoBean.SpareValuesBean.DeptsBean.ChildsBean>) data.getSerializable("childsBeans");
        toplistBeans = (ArrayList<AdressCompanyListBean>) data.getSerializable("toplistBeans");
        if (childsBeans != null) {
            for (InformationBean.FieldInfoBean.SpareValuesBean.DeptsBean.ChildsBean child : childsBeans) {
                AdressCompanyListBean row = new AdressCompanyListBean();
                row.setId(child.getId());
                row.setName(child.getDepartmentName());
                // The child count drives the arrow. For example, a child with 3 sub-departments
                // gets count 3 and shows the arrow, while a null childs list gives 0 and no arrow.
                row.setCount(child.getChilds() == null ? 0 : child.getChilds().size());
                // Matched by name, so every row whose name equals key is marked, and a row with a
                // null name never matches.
                row.setSelect(child.getDepartmentName() != null && child.getDepartmentName().equals(key));
                rows.add(row);
            }
        }

        RecyclerView topList = mView.findViewById(R.id.company_organization_top);
        topList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        topList.setAdapter(new AddressCompanyTopAdapter(R.layout.fragment_company_organization_top_item, toplistBeans));

        RecyclerView list = mView.findViewById(R.id.company_organization_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AddressCompanyOrganizationAdapter(rows);
        adapter.setOnItemClickLitener(new AddressCompanyOrganizationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String bumenName, int id) {
                // Marks by id rather than by name, so only the tapped row stays selected. For
                // example, tapping id 7 clears rows 3 and 5 and sets row 7.
                for (AdressCompanyListBean row : rows) {
                    row.setSelect(row.getId() == id);
                }
                // The whole list is refreshed because two rows change at once: the old mark and
                // the new one.
                adapter.notifyDataSetChanged();
                callBackValue.SendMessageValue(bumenName, id);
            }
        });
        adapter.setOnItemClickNextListener(new AddressCompanyOrganizationAdapter.OnItemClickNextListener() {
            @Override
            public void onItemNextClick(String name) {
                openChildren(name);
            }
        });
        list.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // Each level subscribes on its own. Hidden levels keep their views, so one "back" event
        // clears the marks on every level that still holds a subscription.
        backDisposable = BaseEventBus.sub.subscribe(event -> {
            if ("back".equals(event)) {
                for (AdressCompanyListBean row : rows) {
                    row.setSelect(false);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 下一级: the named department's children, under a breadcrumb one entry longer (the levels
     * above in the accent colour, the new one black).
     */
    private void openChildren(String name) {
        // Linear search by name: the first child with that name wins, and when no child matches
        // nothing happens.
        for (InformationBean.FieldInfoBean.SpareValuesBean.DeptsBean.ChildsBean child : childsBeans) {
            if (name.equals(child.getDepartmentName())) {
                ArrayList<AdressCompanyListBean> top = new ArrayList<>();
                for (AdressCompanyListBean entry : toplistBeans) {
                    // Copies the entries instead of reusing them, so setting count 1 here leaves
                    // this level's breadcrumb unchanged. For example, [A(0)] becomes [A(1), B(0)]
                    // for child B, because the new entry keeps the default count 0.
                    AdressCompanyListBean copy = new AdressCompanyListBean();
                    copy.setId(entry.getId());
                    copy.setName(entry.getName());
                    copy.setCount(1);
                    top.add(copy);
                }
                AdressCompanyListBean current = new AdressCompanyListBean();
                current.setId(child.getId());
                current.setName(name);
                top.add(current);

                Bundle data = new Bundle();
                data.putString("key", key);
                // Wrapped in a new ArrayList because getChilds returns a List, while the next
                // level casts the argument back to ArrayList.
                data.putSerializable("childsBeans", new ArrayList<>(child.getChilds()));
                data.putSerializable("toplistBeans", top);
                CompanyOrganizationFragment next = new CompanyOrganizationFragment();
                next.setArguments(data);
                // Adds the next level to the same container id this fragment occupies. hide keeps
                // this level alive beneath it, and addToBackStack lets a pop show it again with
                // its marks intact.
                getFragmentManager().beginTransaction()
                        .hide(this)
                        .add(getId(), next)
                        .addToBackStack(null)
                        .commit();
                // Stops at the first match, so each tap pushes only one level.
                return;
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Disposing here keeps the back event from touching rows and the adapter after the view is
        // gone.
        if (backDisposable != null) {
            backDisposable.dispose();
        }
        super.onDestroyView();
    }
}
