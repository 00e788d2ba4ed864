/*
 * Hosts a toolbar, a drop-down menu title and a content container in an activity. initData fetches
 * the menu items through the presenter. The presenter answers with setAdapter, which inflates a
 * ListView into the menu layout. Choosing a row calls setSelected, which notifies the subclass's
 * listener, puts the item's text in the title and highlights the row. initView must run before
 * setAdapter or setSelected, because those use menu_layout and menu_title.
 */
package com.allenex.lib.base_module.view.menu;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.allenex.lib.base_module.R;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.view.menu.DropDownMenuLayout;
import com.allenex.lib.view.menu.DropDownMenuTitle;

import java.util.List;

/**
 * @Description: 基类下拉菜单
 */
public abstract class BaseDropMenuActivity<P extends BaseDropMenuPresenter<V,D>, V extends BaseDropMenuConstract.BaseDropMenuView, D> extends BaseMvpActivity<P,V> implements BaseDropMenuConstract.BaseDropMenuView<D> {

    private DropDownMenuTitle menu_title;
    private DropDownMenuLayout menu_layout;
    private Toolbar            toolbar;

    /**
     * The row labels come from showMenuText, the same method that sets the title text in
     * setSelected.
     */
    class BaseMenuAdapter extends MenuAdapter<D> {

        public BaseMenuAdapter(List<D> list) {
            super(list);
        }

        @Override
        protected String showItemText(D data) {
            return showMenuText(data);
        }
    }

    private BaseMenuAdapter baseAdapter;
    private IMenuChangeListener<D> menuChangeListener;


    @Override
    public int getLayoutId() {
        return R.layout.base_drop_menu_activity;
    }

    @Override
    protected boolean isShowToolBar() {
        // Returns false because initView sets up its own toolbar, the one with id common_toolbar.
        return false;
    }

    @Override
    public void initView() {

        //toolbar初始化
        toolbar = findViewById(R.id.common_toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() is non-null only after the setSupportActionBar call above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        menu_title = findViewById(R.id.menu_title);
        menu_layout = findViewById(R.id.menu_base_drop_down);

        // The content container becomes the region used for the empty and error views.
        initEmptyViewLayout(findViewById(R.id.fragment_base_drop_down_main));
        // A tap on the title toggles menu index 0, the first ListView that setAdapter adds.
        menu_title.setOnClickListener(v -> {
            menu_layout.switchMenu(0);
        });

    }


    /**
     * Each call adds another fragment to the container, and fragments added earlier are not
     * removed.
     */
    protected void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_base_drop_down_main,fragment)
                .show(fragment).commit();
    }

    @Override
    public void initData() {
        // The listener is fetched before getData, so it is set before the presenter's reply can
        // lead to a selection.
        menuChangeListener = getMenuChangeListener();
        mPresenter.getData();
    }

    @Override
    public void setAdapter(List<D> list) {
        // Each call replaces baseAdapter and adds one more ListView to the menu layout.
        baseAdapter = new BaseMenuAdapter(list);
        ListView menuView = menuAddView(menu_layout, baseAdapter);
        menuView.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes the same list passed to setAdapter. The menu closes after each
            // pick.
            setSelected(position,list.get(position));
            menu_layout.closeMenu();
        });
        // Keeps the title's open or closed look in step with the menu layout.
        menu_layout.setOnOpenCloseListener(new DropDownMenuLayout.OnOpenCloseListener() {
            @Override
            public void onCloseMenu(int index) {
                menu_title.closeMenu();
            }

            @Override
            public void onOpenMenu(int index) {
                menu_title.openMenu();
            }
        });
    }

    private ListView menuAddView(DropDownMenuLayout dropDownMenuLayout, BaseMenuAdapter adapter) {
        ListView listView = (ListView) LayoutInflater.from(this).inflate(R.layout.base_drop_menu_list_view, null);
        listView.setAdapter(adapter);
        dropDownMenuLayout.addMenuView(listView);
        return listView;
    }



    @Override
    public void setSelected(int  index, D data) {
        // This is skipped when setSelected runs before initData has fetched the listener.
        if (null != menuChangeListener) {
            menuChangeListener.onMenuChange(data);
        }
        menu_title.setText(showMenuText(data));
        // The selected index is stored first, and the notify call then redraws the rows so the
        // highlight moves.
        baseAdapter.setSelect(index);
        baseAdapter.notifyDataSetChanged();
    }

    @Override
    public void errorButtonListener() {
        super.errorButtonListener();
        mPresenter.getData();
    }

    /*显示文字*/
    protected abstract String showMenuText(D data);

    /*监听改变*/
    @NonNull
    protected abstract IMenuChangeListener<D> getMenuChangeListener();


    public interface IMenuChangeListener<D>{
        void onMenuChange(D data);
    }



}
