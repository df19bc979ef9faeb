/*
 * Drives the camera screen's filter and effect pickers by filling three horizontal lists (built-in
 * filters, effect categories, and the effects of the selected category) and turning taps into
 * changes on the camera surface view. It also keeps a local database of downloadable effects in
 * step with a server listing. pullTXList fetches that listing, saveCategories diffs it against the
 * stored rows and raises the tx_synneed flag, and loadEffect rebuilds the category and effect
 * adapters from the database when that flag is set or the category list shows no views. Tapping an
 * effect whose unpacked file is missing starts a download, and the nested holder tracks its
 * progress, unzips the finished archive, records its path and replays the tap if that item is
 * still selected. initFilter must run before loadFilter, and loadEffect must succeed before any
 * effect or category tap, because those handlers read the adapters and maps it builds.
 */
package com.raltalix.qsapp.main.util;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.raltalix.effect.download.DownloadInfo;
import com.raltalix.effect.download.DownloadManager;
import com.raltalix.effect.download.DownloadState;
import com.raltalix.effect.download.DownloadViewHolder;
import com.raltalix.effect.effectimp.ZZEffectConfig_v2;
import com.raltalix.effect.utils.ZIPExtract;
import com.raltalix.qsapp.HuLuApplication;
import com.raltalix.qsapp.HuluConfig;
import com.raltalix.qsapp.LibApp;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.adapter.FilterAdapter;
import com.raltalix.qsapp.adapter.TXAdapter;
import com.raltalix.qsapp.adapter.TXcgAdapter;
import com.raltalix.qsapp.adapter.holder.FilterHolder;
import com.raltalix.qsapp.adapter.holder.TXHolder;
import com.raltalix.qsapp.adapter.holder.TXcgHolder;
import com.raltalix.qsapp.camera.filter.QSFilterManager;
import com.raltalix.qsapp.camera.widget.CameraSurfaceView;
import com.raltalix.qsapp.db.DbManager2;
import com.raltalix.qsapp.model.Data;
import com.raltalix.qsapp.model.EffectRes;
import com.raltalix.qsapp.model.User;
import com.raltalix.qsapp.model.effect.Categorie;
import com.raltalix.qsapp.model.effect.Categories;
import com.raltalix.qsapp.network.AbstractSafeCallback;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.qsapp.network.interceptor.HuluInterceptor;
import com.raltalix.qsapp.utils.L;
import com.raltalix.qsapp.utils.StringUtils;
import com.raltalix.qsapp.utils.SystemUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

import retrofit2.Call;
import retrofit2.Response;

/**
 * One instance is the click listener for all three adapters, so it holds the selection state that
 * ties filters, categories and effects together.
 */
public class EffectUI implements FilterAdapter.onFilterClickListener, TXAdapter.onTxClickListener, TXcgAdapter.onCgClickListener {

    private Context context;
    private CameraSurfaceView cameraSurfaceView;
    private List<Map<String, Integer>> filterList;
    private Handler handler;
    private RecyclerView filterRv, txRv, txcgRv;
    private FilterAdapter filterAdapter;
    private TXAdapter txAdapter;
    private TXcgAdapter cgAdapter;
    /**
     * Effects grouped under Categorie keys built in groupEffectsByCategory. Its keys are copied
     * into cgList, so a position from cgAdapter maps back to the list of effects shown for that
     * category.
     */
    private Map<Categorie, List<EffectRes>> dataEffectsMap;
    private List<Categorie> cgList;
    /**
     * Guards against applying a downloaded effect twice. A tap that applies an effect clears it,
     * and only loadEffect or setClickable set it back, so repeated taps in between do nothing.
     */
    private boolean isClickable = true;
    /**
     * Screen mode. Only the value 1 makes onListEdgeReached post messages to handler.
     */
    private int from;

    public EffectUI(Context context, Handler handler, CameraSurfaceView cameraSurfaceView, RecyclerView filterRv,
                    LinearLayout layoutTx, int from) {
        this.context = context;
        this.cameraSurfaceView = cameraSurfaceView;
        this.handler = handler;
        this.filterRv = filterRv;
        this.from = from;
        // Both effect lists live inside layoutTx, so the caller passes that container rather than
        // the two lists.
        txRv = (RecyclerView) layoutTx.findViewById(R.id.tx_rv);
        txcgRv = (RecyclerView) layoutTx.findViewById(R.id.tx_cg_rv);
        txcgRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        txRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        this.filterRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        // On every scroll state change, checks whether the filter list can still scroll in each
        // direction and notifies the handler through onListEdgeReached.
        filterRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                onListEdgeReached(recyclerView);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Same edge check for the effect list. The category list gets no such listener.
        txRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                onListEdgeReached(recyclerView);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /********************************************************************************************/

    public void initFilter(boolean isPullTX) {
        // Rebuilds the fixed filter list. Each entry is a single-key map from a display label to
        // its icon, and that label is also the string changeFilterByName switches on, so a new
        // filter needs an entry in both places. The list order is the adapter's position order.
        filterList = new ArrayList<>();

        Map<String, Integer> map = new HashMap<>();
        map.put("神还原", R.drawable.filter_icon_origin);
        Map<String, Integer> map0 = new HashMap<>();
        map0.put("小妖精", R.drawable.filter_icon_shuiby);
        Map<String, Integer> map1 = new HashMap<>();
        map1.put("洗白白", R.drawable.filter_icon_abaose);
        Map<String, Integer> map2 = new HashMap<>();
        map2.put("小确幸", R.drawable.filter_icon_zhigyx);
        Map<String, Integer> map3 = new HashMap<>();
        map3.put("空白格", R.drawable.filter_icon_kbge);
        Map<String, Integer> map4 = new HashMap<>();
        map4.put("小王子", R.drawable.filter_icon_grass);
        Map<String, Integer> map5 = new HashMap<>();
        map5.put("小暧昧", R.drawable.filter_icon_recoco);
        Map<String, Integer> map6 = new HashMap<>();
        map6.put("黑凤梨", R.drawable.filter_icon_moss);
        Map<String, Integer> map7 = new HashMap<>();
        map7.put("嘿嘿嘿", R.drawable.filter_icon_black);
        Map<String, Integer> map8 = new HashMap<>();
        map8.put("小树林", R.drawable.filter_icon_nashville);
        Map<String, Integer> map9 = new HashMap<>();
        map9.put("伊甸园", R.drawable.filter_icon_fenhong);

        filterList.add(map);
        filterList.add(map0);
        filterList.add(map1);
        filterList.add(map2);
        filterList.add(map3);
        filterList.add(map4);
        filterList.add(map5);
        filterList.add(map6);
        filterList.add(map7);
        filterList.add(map8);
        filterList.add(map9);

        // Passes isForce as true, so the fetch runs even if tx_synbeing says another sync is in
        // progress.
        if (isPullTX) pullTXList(true);
    }

    public void loadFilter() {
        // Uses the child count as a loaded check, so the adapter is built once and later calls
        // keep the current filter selection.
        if (filterRv.getChildCount() <= 0) {
            filterAdapter = new FilterAdapter(context);
            filterRv.setAdapter(filterAdapter);
            filterAdapter.setData(filterList);
            filterAdapter.setOnFilterClickListener(this);
        }
    }

    public boolean loadEffect() {
        isClickable = true;

        // When the stored old and new effect versions differ (both read with a default of -1), the
        // server list is fetched unconditionally. Otherwise a login request refreshes the version
        // pair for a later call. Both requests are asynchronous, so the code below works with
        // whatever the database holds right now.
        if (HuluConfig.getTXOldVersion(-1) != HuluConfig.getTXNewVersion(-1)) {
            pullTXList(true);
        } else {
            syncVersionFromLogin();
        }

        // No pending rebuild and the category list already has views, so the current adapters and
        // selection are kept.
        if (HuluConfig.getTXSynNeed(0) == 0 && txcgRv.getChildCount() > 0) {
            return true;
        } else {
            dataEffectsMap = groupEffectsByCategory(DbManager2.getInstance().getAllEffectRess(false));
            // If the database is empty, or every row was filtered out for this device, a
            // non-forced fetch is started and the method returns false. The lists are only filled
            // by a later call after that fetch has stored rows.
            if (dataEffectsMap.size() < 1) {
                pullTXList(false);
            } else {
                // Clears the rebuild flag before building, so a later call with populated views
                // reuses these adapters.
                HuluConfig.setTXItem("tx_synneed", 0);

                cgList = new ArrayList<>();
                cgList.addAll(dataEffectsMap.keySet());
                cgAdapter = new TXcgAdapter(context);
                txcgRv.setAdapter(cgAdapter);
                cgAdapter.setData(cgList);
                cgAdapter.setOnCgClickListener(this);

                txAdapter = new TXAdapter(context);
                txRv.setAdapter(txAdapter);
                // The effect list starts with the first category's effects, following the order
                // the grouping map kept.
                txAdapter.setData(dataEffectsMap.get(cgList.get(0)));
                txAdapter.setOnTxClickListener(this);

                return true;
            }
        }
        return false;
    }

    /********************************************************************************************/

    private void changeFilterByName(String name) {
        // Labels must match those in initFilter exactly. An unknown label hits default and leaves
        // the current filter unchanged.
        switch (name) {
            case "神还原":
                cameraSurfaceView.changeFilter(QSFilterManager.FilterType.Meiyan);
                break;
            case "小妖精":
                cameraSurfaceView.changeFilter(QSFilterManager.FilterType.Shuibingyue);
                break;
            case "洗白白":
                cameraSurfaceView.changeFilter(QSFilterManager.FilterType.Abao);
                break;
            case "小确幸":
                cameraSurfaceView.changeFilter(QSFilterManager.FilterType.Zhigyx);
                break;
            case "空白格":
                cameraSurfaceView.changeFilter(QSFilterManager.FilterType.Kbge);
                break;
            case "小王子":
                cameraSurfaceView.changeFilter(QSFilterManager.FilterType.Grass);
                break;
            case "小暧昧":
                cameraSurfaceView.changeFilter(QSFilterManager.FilterType.Recoco);
                break;
            case "黑凤梨":
                cameraSurfaceView.changeFilter(QSFilterManager.FilterType.Moss);
                break;
            case "嘿嘿嘿":
                cameraSurfaceView.changeFilter(QSFilterManager.FilterType.Blackwhite);
                break;
            case "小树林":
                cameraSurfaceView.changeFilter(QSFilterManager.FilterType.Nashville);
                break;
            case "伊甸园":
                cameraSurfaceView.changeFilter(QSFilterManager.FilterType.Fenhong);
                break;
            default:
                break;
        }
    }

    private void changeTxEffect(String name, EffectRes effectRes) {
        // Clears the face-loading flag before it is read as the last argument to changeFilter.
        effectRes.setEloadface(false);
        String path = effectRes.getEpath() == null ? "" : effectRes.getEpath();
        File file = new File(path);

        // Applies nothing unless the effect's unpacked file exists and is non-empty. A null path
        // is turned into an empty string first, so this check rejects it.
        if (!StringUtils.isEmpty(path) && file.exists() && file.length() >= 1) {
            switch (name) {
                case "特效":
                    // The tip flag is true exactly when the effect has a non-empty tip, and the
                    // tip text falls back to an empty string.
                    cameraSurfaceView.changeFilter(QSFilterManager.FilterType.TX, effectRes.getEpath(),
                            !StringUtils.isEmpty(effectRes.getTip()), StringUtils.isEmpty(effectRes.getTip()) ? "" : effectRes.getTip(),
                            effectRes.isEloadface());
                    break;
                default:
                    break;
            }
        }
    }

    //sync Effects fromService
    public synchronized static void pullTXList(boolean isForce) {
        // tx_synbeing acts as an in-progress flag, so a non-forced call is skipped while it is 1.
        // Every response path sets it back to 0. The error and failure paths also clear
        // tx_synneed, while on success saveCategories decides that flag. The class lock covers
        // only this check-and-set, because the request itself completes asynchronously.
        if (isForce || HuluConfig.getTXSynBeing(0) != 1) {
            HuluConfig.setTXItem("tx_synbeing", 1);

            HashMap<String, Object> params = new HashMap<>();
            params.putAll(HuluInterceptor.getCommonParams());
            ServiceManager.userService.effectIndex(params).enqueue(new AbstractSafeCallback<Data<Categories, Object>>() {
                @Override
                public void onSafeResponse(Call<Data<Categories, Object>> call, Response<Data<Categories, Object>> response) {
                    if (response.body().isOk()) {
                        if (response.body().errno == 0) {
                            // The fetched categories are merged into the database first. Then the
                            // sync time is recorded and the old version is set equal to the new
                            // one, so loadEffect stops forcing fetches until the new version
                            // changes again.
                            saveCategories(response.body().data);
                            HuluConfig.setTXItem("tx_synbeing", 0);
                            HuluConfig.setTXItem("tx_syntimenewly", System.currentTimeMillis());
                            HuluConfig.setTXItem("tx_versionold", HuluConfig.getTXNewVersion(-1));
                        } else {
                            HuluConfig.setTXItem("tx_synbeing", 0);
                            HuluConfig.setTXItem("tx_synneed", 0);
                        }
                    } else {
                        HuluConfig.setTXItem("tx_synbeing", 0);
                        HuluConfig.setTXItem("tx_synneed", 0);
                    }
                }

                @Override
                public void onSafeFailure(Call<Data<Categories, Object>> call, Throwable t) {
                    HuluConfig.setTXItem("tx_synbeing", 0);
                    HuluConfig.setTXItem("tx_synneed", 0);
                }
            });
        }
    }

    /**
     * Flattens every category's resources into one list, stamping each with the listing version,
     * its category fields and an id made of categoryId, an underscore and resId. For example,
     * category 3 with resource 12 gives 3_12. A null or empty category list changes nothing.
     */
    private synchronized static void saveCategories(Categories categories) {
        String version = categories.getVersion();
        List<Categorie> categorieList = categories.getCategories();
        if (categorieList != null && categorieList.size() >= 1) {
            List<EffectRes> alltmpList = new ArrayList<>();
            for (Categorie categorie : categorieList) {
                String categoryId = categorie.getCategoryId();
                String categoryName = categorie.getCategoryName();
                String categoryIcon = categorie.getCategoryIcon();
                String categoryOrderby = categorie.getOrderby();
                List<EffectRes> resourceList = categorie.getResources();
                if (resourceList != null && resourceList.size() >= 1) {
                    for (EffectRes effectRes : resourceList) {
                        effectRes.setEid(categorie.getCategoryId() + "_" + effectRes.getResId());
                        effectRes.setVersion(version);
                        effectRes.setCategoryId(categoryId);
                        effectRes.setCategoryName(categoryName);
                        effectRes.setCategoryIcon(categoryIcon);
                        effectRes.setCategoryOrderby(categoryOrderby);
                    }
                    alltmpList.addAll(resourceList);
                }
            }

            //比较本地和线上列表
            if (DbManager2.getInstance().getEffectResCount() < 1) {
                DbManager2.getInstance().insertEffectRess(alltmpList);
                HuluConfig.setTXItem("tx_synneed", 1);
            } else {
                List<EffectRes> delList = new ArrayList<>();
                List<EffectRes> allList = DbManager2.getInstance().getAllEffectRess(true);
                for (EffectRes effectRes : allList) {
                    if (!alltmpList.contains(effectRes)) {
                        delList.add(effectRes);
                    } else {
                        alltmpList.remove(effectRes);
                    }
                }

                //删除本次更新中消失的特效
                DbManager2.getInstance().delEffectRess(delList);
                //插入最新获取的特效
                DbManager2.getInstance().insertEffectRess(alltmpList);
                // The rebuild flag is raised only when something was deleted or inserted. An
                // identical listing leaves the flag as it was.
                if (delList.size() > 0 || alltmpList.size() > 0)
                    HuluConfig.setTXItem("tx_synneed", 1);
            }
        }
    }

    /**
     * Groups rows into a LinkedHashMap, so categories keep the order in which their first effect
     * appears in resources. Effects excluded for the current device are skipped: two names are
     * dropped on every device, a long list of names only on devices matching the brand and model
     * tests below, and two more names on one further brand and model pair.
     */
    private Map<Categorie, List<EffectRes>> groupEffectsByCategory(@NonNull List<EffectRes> resources) {
        Map<Categorie, List<EffectRes>> result = new LinkedHashMap<>();
        String brand = SystemUtils.getBrand();
        String model = SystemUtils.getNonNullModel();

        boolean isChaiQuan = false;
        // Marks devices whose model, or brand plus model prefix, matches one of these three tests.
        // Only for those devices is the long name list applied.
        if(model.contains("SM-G900") || ("HONOR".equalsIgnoreCase(brand) && model.contains("ATH-")) || ("Huawei".equalsIgnoreCase(brand) && model.contains("ALE-"))) {
            isChaiQuan = true;
        }

        for (EffectRes resource : resources) {
            String name = resource.getResSourcename();

            if ("tuzi".equals(name) || "chaiquan".equals(name) ||(isChaiQuan && ("bianzi".equals(name) || "xiaosongshu".equals(name) || "shatanyanjing".equals(name)
                    || "huazhuangshaonv".equals(name) || "milu".equals(name) || "redhat".equals(name) || "huangmaozi".equals(name) || "luer".equals(name)
                    || "kaiqiang".equals(name) || "yueme".equals(name) || "lashou".equals(name) || "shengqi".equals(name) || "yanhuaxiao".equals(name)
                    || "wenhao".equals(name) || "determination".equals(name) || "mengquan".equals(name) || "bianzi".equals(name) || "dizhu".equals(name)
                    || "glass".equals(name) || "xman".equals(name) || "nuhuozhongshao".equals(name) || "xingyun".equals(name) || "guangban".equals(name) || "zaoan".equals(name)
                    || "caishen".equals(name) || "maliao".equals(name) || "xinnianbianpao".equals(name) || "jihongbao".equals(name) || "xinnian_tuanyuanfan".equals(name) ||
                    "duilian".equals(name) || "xinnian_xiaobianzi".equals(name) || "yanhua".equals(name) || "meihuaxiaxue".equals(name) || "2017".equals(name) || "shanjinfen".equals(name) ||
                    "shuangren_hunsha".equals(name) || "shuangren_wen".equals(name) || "shuangren_paozhang".equals(name) || "kaiqiang".equals(name)
                    || "piaoxin".equals(name) || "lashou".equals(name) || "milu".equals(name) || "huazhuangshaonv".equals(name) || "sanjiao".equals(name)
                    || "wujiaoxing".equals(name) || "zaoan".equals(name) || "night".equals(name) || "xiaoshidai".equals(name) || "xingyun".equals(name)
                    || "soushua".equals(name) || "xingguang".equals(name))) ||
                    ("google".equalsIgnoreCase(brand) && model.contains("Nexus")
                            && ("wangguan_chibang".equals(name) || "yuankuang".equals(name)))) {
                continue;
            }

            // A fresh key is built for each row from its category fields, so rows share a list
            // only if Categorie equality treats these separate keys as equal.
            Categorie categorieKey = new Categorie();
            categorieKey.setCategoryId(resource.getCategoryId());
            categorieKey.setCategoryName(resource.getCategoryName());
            categorieKey.setCategoryIcon(resource.getCategoryIcon());
            categorieKey.setOrderby(resource.getCategoryOrderby());
            if (result.get(categorieKey) == null) {
                List<EffectRes> list = new ArrayList<>();
                list.add(resource);
                result.put(categorieKey, list);
            } else {
                result.get(categorieKey).add(resource);
            }
        }
        return result;
    }

    /********************************************************************************************/

    public boolean isClickable() {
        return isClickable;
    }

    public void setClickable(boolean clickable) {
        isClickable = clickable;
    }

    @Override
    public synchronized void onTxClick(int position, final TXHolder holder) {
        holder.ivDownTx.setVisibility(View.INVISIBLE);
        int cgPosition = cgAdapter.currSelPosition;
        // cgList order matches the category adapter's positions, so the selected position picks
        // the list currently shown.
        final List<EffectRes> list = dataEffectsMap.get(cgList.get(cgPosition));

        if (list == null || list.size() < 1) {
            return;
        }

        EffectRes effectRes = null;
        // An out-of-range position leaves effectRes null, and the tap is ignored.
        try {
            effectRes = list.get(position);
        } catch (Exception e) {
        }

        if (effectRes != null) {
            File file = null;
            if (!StringUtils.isEmpty(effectRes.getEpath())) {
                file = new File(effectRes.getEpath());
            }
            // Counts as downloaded only when the stored path names an existing, non-empty file.
            boolean isdown = file != null && file.exists() && file.length() >= 1;

            if (!isdown) {
                holder.ivDownTx.setVisibility(View.INVISIBLE);
                // The item is selected before the download starts so that the finished download
                // can recognise it as still selected and apply it.
                txAdapter.setCurr(position, holder);
                //下载处理，下载前判断是否何在列表中
                DownloadManager manager = DownloadManager.getInstance();

                DownloadInfo info = new DownloadInfo();
                info.setUrl(effectRes.getResUrl());
                info.setAutoRename(false);
                info.setAutoResume(true);
                // The save path is derived from the resource URL, and auto-resume lets an
                // interrupted download continue.
                info.setFileSavePath(ZIPExtract.obtSaveString(effectRes.getResUrl()));

                // containsKey relies on DownloadInfo equality, so a second tap during a running
                // download registers no second callback.
                if (!manager.getCallbackMap().containsKey(info)) {
                    manager.startDownload(info, new DownloadItemViewHolder(cgPosition, position, effectRes, info, EffectUI.this));
                }
            } else {
                if (isClickable) {
                    isClickable = false;
                    txAdapter.setCurr(position, holder);
                    holder.txProgressbar.setVisibility(View.GONE);
                    //其他选择回正 filter
                    resetFilter();
                    changeTxEffect("特效", effectRes);
                    L.i("onTxClick", effectRes.getEpath());
                }
            }
        }
    }

    @Override
    public void onCgClick(int position, TXcgHolder holder) {
        // Tapping the selected category does nothing. Switching clears the effect selection before
        // swapping data, because effect positions refer to the previous category.
        if (position != cgAdapter.currSelPosition) {
            cgAdapter.setCurr(position, holder);
            txAdapter.setCurr(-1, null);
            txAdapter.setData(dataEffectsMap.get(cgList.get(position)));
        }
    }

    @Override
    public void onFilterClick(int position, FilterHolder holder) {
        // Choosing a new filter clears the effect selection. The filter's label is the single key
        // of that position's map in filterList.
        if (position != filterAdapter.currSelPosition) {
            filterAdapter.setCurr(position, holder);
            resetTx();
            changeFilterByName((String) filterList.get(position).keySet().toArray()[0]);
        }
    }

    /********************************************************************************************/

    private void syncVersionFromLogin() {
        // Parses effect_v from the login response as an int and stores it as the new version. The
        // old version is also set only when it was never stored (-1), so after a first sync both
        // match and loadEffect sees no change. A missing or non-numeric value is caught, and both
        // versions stay as they were.
        ServiceManager.userService.fastLogin().enqueue(new AbstractSafeCallback<Data<User, Object>>() {
            @Override
            public void onSafeResponse(Call<Data<User, Object>> call, Response<Data<User, Object>> response) {
                User user = response.body().data;

                try {
                    int effect_v = Integer.parseInt(user.effect_v);
                    if(HuluConfig.getTXOldVersion(-1) == -1) {
                        HuluConfig.setTXItem("tx_versionold", effect_v);
                    }
                    HuluConfig.setTXItem("tx_versionnew", effect_v);
                } catch (Exception e) {
                }
            }

            @Override
            public void onSafeFailure(Call<Data<User, Object>> call, Throwable t) {

            }
        });
    }

    /**
     * Does nothing until loadEffect has created the adapter. Passing -1 with no holder is the
     * value used throughout to mean no selection.
     */
    public void resetTx() {
        if (txAdapter != null) {
            txAdapter.setCurr(-1, null);
        }
    }

    /**
     * Same as resetTx, but for the filter adapter created by loadFilter.
     */
    public void resetFilter() {
        if (filterAdapter != null) {
            filterAdapter.setCurr(-1, null);
        }
    }

    /**
     * Only when from is 1, posts message 1102 with the object false when the list cannot scroll
     * further toward its end, and posts it again when it cannot scroll further toward its start.
     */
    private void onListEdgeReached(RecyclerView list) {
        if (from == 1 && !list.canScrollHorizontally(1))
            handler.sendMessage(handler.obtainMessage(1102, false));
        if (from == 1 && !list.canScrollHorizontally(-1))
            handler.sendMessage(handler.obtainMessage(1102, false));
    }

    /********************************************************************************************/

    public void release() {
        // Stops every download held by the shared manager, not only the ones started here.
        DownloadManager.getInstance().stopAllDownload();
    }

    /**
     * 下载专用内部类
     */
    public static class DownloadItemViewHolder extends DownloadViewHolder {

        /**
         * The row object shared with the adapter's list, so setting its path in refresh is seen by
         * later taps.
         */
        EffectRes effectRes;
        /**
         * A soft reference, so a pending download does not keep the UI object reachable. Each
         * callback checks for null and skips its view updates if the reference was cleared.
         */
        SoftReference<EffectUI> effectUiRef;
        /**
         * Category and effect positions at the time of the tap. Views are touched only while that
         * category is still selected, and the row is looked up again by position each time because
         * recycled views change.
         */
        int cgPosition;
        int txPosition;

        public DownloadItemViewHolder(int cgPosition, int txPosition, EffectRes effectRes, DownloadInfo downloadInfo, EffectUI effectUI) {
            super(downloadInfo);
            this.cgPosition = cgPosition;
            this.txPosition = txPosition;
            this.effectRes = effectRes;
            effectUiRef = new SoftReference<EffectUI>(effectUI);
        }

        /**
         * Every callback ends in refresh, which acts only once the download state is FINISHED.
         */
        @Override
        public void onWaiting() {
            refresh();
        }

        @Override
        public void onStarted() {
            EffectUI effectUI = effectUiRef.get();
            if (effectUI != null) {
                final TXHolder holder = (TXHolder) effectUI.txRv.findViewHolderForAdapterPosition(txPosition);
                if (holder != null && cgPosition == effectUI.cgAdapter.currSelPosition) {
                    // Resets the bar to zero when a download starts, as long as the row is visible
                    // in the selected category.
                    holder.txProgressbar.setProgress(0);
                }
            }
            refresh();
        }

        @Override
        public void onLoading(long total, long current) {
            EffectUI effectUI = effectUiRef.get();
            if (effectUI != null) {
                // Progress for a category that is no longer shown is dropped, because the same
                // position would point at another category's row.
                if (cgPosition != effectUI.cgAdapter.currSelPosition) {
                    return;
                }

                final TXHolder holder = (TXHolder) effectUI.txRv.findViewHolderForAdapterPosition(txPosition);
                if (holder != null) {
                    // On the first progress tick, the download icon is swapped for the progress
                    // bar.
                    if (holder.txProgressbar.getVisibility() == View.GONE) {
                        holder.ivDownTx.setVisibility(View.INVISIBLE);
                        holder.txProgressbar.setVisibility(View.VISIBLE);
                    }

                    // The progress value comes from the DownloadInfo rather than from total and
                    // current.
                    holder.txProgressbar.setProgress(downloadInfo.getProgress());
                }
            }
            refresh();
        }

        @Override
        public void onSuccess(File result) {
            refresh();
            L.i("DownloadItemViewHolder", "down finish..." + downloadInfo.getUrl());
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            EffectUI effectUI = effectUiRef.get();
            if (effectUI != null) {
                final TXHolder holder = (TXHolder) effectUI.txRv.findViewHolderForAdapterPosition(txPosition);
                if (holder != null && cgPosition == effectUI.cgAdapter.currSelPosition) {
                    holder.txProgressbar.setVisibility(View.GONE);
                }
            }
            refresh();
            // Unregistering the callback lets a later tap start the download again, because
            // onTxClick skips any info still in the map.
            DownloadManager.getInstance().getCallbackMap().remove(downloadInfo);
            L.i("DownloadItemViewHolder", "down fail..." + downloadInfo.getUrl());
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            refresh();
        }

        /**
         * On FINISHED, unzips the archive on a pool thread, stores the unpacked path on the row
         * and in the database, and unregisters the callback. Then, on the UI thread, it hides the
         * progress bar and, if the effect is still the selected one in the shown category, re-runs
         * onTxClick so the original tap now applies it. A null unzip result leaves the path unset,
         * so that replayed tap finds no file and downloads again.
         */
        public void refresh() {
            DownloadState state = downloadInfo.getState();
            switch (state) {
                case FINISHED:
                    HuLuApplication.poolExecute(new Runnable() {
                        @Override
                        public void run() {
                            final String saveFile = ZZEffectConfig_v2.effectConfigUnZip(LibApp.getAppContext(), getDownloadInfo().getUrl());
                            if (saveFile != null) {
                                effectRes.setEpath(saveFile);
                                DbManager2.getInstance().updateEffectRes(getDownloadInfo().getUrl(), saveFile);
                            }

                            DownloadManager.getInstance().getCallbackMap().remove(downloadInfo);

                            HuLuApplication.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    EffectUI effectUI = effectUiRef.get();
                                    if (effectUI != null) {
                                        final TXHolder holder = (TXHolder) effectUI.txRv.findViewHolderForAdapterPosition(txPosition);
                                        if (holder != null && cgPosition == effectUI.cgAdapter.currSelPosition) {
                                            if (txPosition == effectUI.txAdapter.currSelPosition) {
                                                effectUI.onTxClick(txPosition, holder);
                                            }

                                            holder.txProgressbar.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            });
                        }
                    });

                    break;

                default:
                    break;
            }
        }
    }
}
