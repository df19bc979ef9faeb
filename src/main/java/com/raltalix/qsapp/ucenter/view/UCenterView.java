/*
 * Drives a user profile screen: a header with avatar, name, sex icon, background image and action
 * buttons, above a paged list of the user's posts grouped by upload time. Almost every method
 * branches on whether uid equals the signed-in user's uid. Your own profile uses local account
 * data and offers QR code, wallet and settings. Another user's profile fetches a Friend through
 * FriendDataSource and shows message, video or add-friend controls by friend status. init must run
 * first because it binds every view and the adapter; setinfoListView(0) loads page one, and
 * onLoadMore continues from msid while isMore is true.
 */
package com.raltalix.qsapp.ucenter.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.HuluConfig;
import com.raltalix.qsapp.HuluNavigator;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.activity.SettingsActivity;
import com.raltalix.qsapp.adapter.UinfoListAdapter;
import com.raltalix.qsapp.adapter.item.ProgressItem;
import com.raltalix.qsapp.adapter.item.UinfoItem;
import com.raltalix.qsapp.camera.DisplayUtil;
import com.raltalix.qsapp.chat.ui.service.MsgManager;
import com.raltalix.qsapp.datasource.FriendDataSource;
import com.raltalix.qsapp.datasource.base.DataSourceError;
import com.raltalix.qsapp.datasource.base.HuluDataSourceCallback;
import com.raltalix.qsapp.db.DbManager2;
import com.raltalix.qsapp.friend.viewmodel.BaseActivityView;
import com.raltalix.qsapp.model.Data;
import com.raltalix.qsapp.model.User;
import com.raltalix.qsapp.model.friendcircle.FriendCircle;
import com.raltalix.qsapp.model.friends.Friend;
import com.raltalix.qsapp.model.friends.MyGroupOne;
import com.raltalix.qsapp.network.AbstractSafeCallback;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.qsapp.network.response.ItemData;
import com.raltalix.qsapp.settings.WalletActivity;
import com.raltalix.qsapp.ucenter.PreviewHeadActivity;
import com.raltalix.qsapp.ucenter.QrcodeActivity;
import com.raltalix.qsapp.ucenter.SetFriendInfoActivity;
import com.raltalix.qsapp.ucenter.task.UInfoTask;
import com.raltalix.qsapp.utils.DialogUtil;
import com.raltalix.qsapp.utils.ImageLoader;
import com.raltalix.qsapp.utils.ScreenUtils;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Serves as the click handler for its views and as the adapter's endless-scroll and item-click
 * listener; the hosting BaseActivity receives the results for request codes 9001, 5005 and 1067
 * started here.
 */
@Deprecated
public class UCenterView extends BaseActivityView implements FlexibleAdapter.EndlessScrollListener, FlexibleAdapter.OnItemClickListener {

	/**
	 * Cursor returned by the last loaded page, passed back as lastmid when onLoadMore asks for the
	 * next one.
	 */
	private long msid;
	/**
	 * Server's answer on whether more pages exist; while false, onLoadMore just closes the loading
	 * footer.
	 */
	private boolean isMore = false;
	private TextView uname, utext1, utext2, uname2, tip, mask, tipbot;
	private ImageView uicon1, uicon2, img_no, ivUserSex;
	private RelativeLayout addtag, top;
	private ImageButton ubg, umore;
	private Button add_friend;
	private LinearLayout sendMs, sendVideo, ubg_ll, ct_ll, user_head_ll;

	private ImageView uhead;
	private String uid;
	private String headu;
	private String ubgImg;
	/**
	 * True once the offset listener has loaded the plain background, so each crossing of the
	 * collapse threshold reloads the image only once.
	 */
	boolean blurred = false;
	private int swith;
	/**
	 * Screen height in pixels taken in init, used to size the header.
	 */
	private int shigth;
	/**
	 * Mirror of the adapter data, one UinfoItem per upload-time key; delFc edits it and pushes it
	 * back to the adapter.
	 */
	private List<UinfoItem> itemList = new ArrayList<UinfoItem>();
	private User user;
	private UinfoListAdapter<UinfoItem> uinfoListAdapter;
	private PopupWindow pop;
	/**
	 * Null until the friend fetch in showFirendsInfo succeeds; the umore, send_ms, send_video and
	 * add_friend clicks and the collapsed title read it.
	 */
	private Friend friendInfo;
	AppBarLayout appBarLayout;

	/**
	 * The account user is read once here; later comparisons of user.uid with uid decide between
	 * own and other profile.
	 */
	public UCenterView(BaseActivity context, String uid) {
		super(context, R.layout.activity_ucerter);
		this.uid = uid;
		user = Account.getUser();
	}

	@Override
	public void init() {
		swith = ScreenUtils.getScreenWidth(context.getApplicationContext());
		shigth = ScreenUtils.getScreenHeight(context.getApplicationContext());
		// 头部
		ubg_ll = (LinearLayout) rootView.findViewById(R.id.ubg_ll);
		ct_ll = (LinearLayout) rootView.findViewById(R.id.ct_ll);
		user_head_ll = (LinearLayout) rootView.findViewById(R.id.user_head_ll);
		top = (RelativeLayout) rootView.findViewById(R.id.top);
		addtag = (RelativeLayout) rootView.findViewById(R.id.addtag);
		// Measuring with unspecified specs gives getMeasuredHeight a value before layout, which
		// the ct_ll height below depends on.
		top.measure(0, 0);
		user_head_ll.measure(0, 0);
		// The header takes three quarters of screen height: on a 1920 px screen ubg_ll gets 1440,
		// and with top measuring 144 the content area ct_ll gets 1296.
		ubg_ll.getLayoutParams().height = shigth * 3 / 4;
		ct_ll.getLayoutParams().height = shigth * 3 / 4 - top.getMeasuredHeight();
		View tipBotItem = LayoutInflater.from(context).inflate(R.layout.ubottom, null);
		tipbot = (TextView) tipBotItem.findViewById(R.id.tipbot);

		uhead = (ImageView) rootView.findViewById(R.id.avatar_view);
		uicon1 = (ImageView) rootView.findViewById(R.id.uicon1);
		uicon2 = (ImageView) rootView.findViewById(R.id.uicon2);
		ubg = (ImageButton) rootView.findViewById(R.id.ubg);
		umore = (ImageButton) rootView.findViewById(R.id.umore);
		uname = (TextView) rootView.findViewById(R.id.uname);
		utext1 = (TextView) rootView.findViewById(R.id.utext1);
		utext2 = (TextView) rootView.findViewById(R.id.utext2);
		tip = (TextView) rootView.findViewById(R.id.tip);
		mask = (TextView) rootView.findViewById(R.id.mask);
		uname2 = (TextView) rootView.findViewById(R.id.uname2);
		add_friend = (Button) rootView.findViewById(R.id.add_friend);
		sendMs = (LinearLayout) rootView.findViewById(R.id.send_ms);
		sendVideo = (LinearLayout) rootView.findViewById(R.id.send_video);
		img_no = (ImageView) rootView.findViewById(R.id.img_no);
		ivUserSex = (ImageView) rootView.findViewById(R.id.iv_use_sex);

		// A clickable view consumes touches even without a listener.
		user_head_ll.setClickable(true);
		ct_ll.setOnClickListener(this);
		umore.setOnClickListener(this);
		sendMs.setOnClickListener(this);
		sendVideo.setOnClickListener(this);
		add_friend.setOnClickListener(this);
		uhead.setOnClickListener(this);

		CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinator_layout);
		appBarLayout = (AppBarLayout) rootView.findViewById(R.id.app_bar_layout);

		coordinatorLayout.setEnabled(false);
		RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(context.getApplicationContext()));

		uinfoListAdapter = new UinfoListAdapter<UinfoItem>(itemList, this);

		recyclerView.setAdapter(uinfoListAdapter);
		// ProgressItem is the loading footer; a threshold of 1 fires onLoadMore when the list is
		// scrolled to within one item of its end.
		uinfoListAdapter.setEndlessScrollListener(this, new ProgressItem())
				.setEndlessScrollThreshold(1);

	}

	/**
	 * A lastmid of 0 means the first page: it shows a blocking dialog and replaces the list, while
	 * any other value appends to it.
	 */
	public void setinfoListView(final long lastmid) {
		if (lastmid == 0) {
			DialogUtil.getDialog(context);
		}
		UInfoTask uInfoTaks = new UInfoTask();
		uInfoTaks.getUinfoList(uid, lastmid, new UInfoTask.CallBack() {

			@Override
			public void yes(Map<String, ArrayList<FriendCircle>> map, List<String> keys, int lastmsgid, boolean ismore) {
				DialogUtil.cancel();
				isMore = ismore;
				msid = lastmsgid;
				// An empty page closes the footer with nothing added, and if the adapter holds
				// nothing yet, showFriendTip explains why.
				if (keys.size() < 1) {
					if (uinfoListAdapter.getItemCount() < 1) showFriendTip();
					uinfoListAdapter.onLoadMoreComplete(null);
					return;
				}
				tip.setText("");
				// pageItems is built from this response alone, one item per key, in key order.
				List<UinfoItem> pageItems = new ArrayList<UinfoItem>();
				for (String uploadtime : keys) {
					UinfoItem uitem = new UinfoItem(uploadtime, map.get(uploadtime));
					pageItems.add(uitem);
				}
				if (lastmid == 0) {
					itemList.clear();
					itemList.addAll(pageItems);
					uinfoListAdapter.updateDataSet(itemList);
				} else {
					// A group can be split across two pages. If the adapter's last key appears in
					// this page, its new posts go into that existing group and the duplicate is
					// removed from pageItems. Example: the adapter ends with key A holding 3 posts
					// and the page brings A with 2 and B; A now holds 5 and only B is appended.
					int ccount = uinfoListAdapter.getItemCount();
					if (ccount > 0) {
						try {
							UinfoItem lastItem = uinfoListAdapter.getItem(ccount - 1);
							String lastUT = lastItem.getKey();
							if (keys.contains(lastUT)) {
								List<FriendCircle> lastlistOld = lastItem.getUinfoList();
								List<FriendCircle> lastlistNew = map.get(lastUT);
								lastlistOld.addAll(lastlistNew);
								uinfoListAdapter.notifyDataSetChanged();
								for (int i = 0; i < pageItems.size(); i++) {
									if (lastUT.equals(pageItems.get(i).getKey())) {
										pageItems.remove(i);
										break;
									}
								}
							}
						} catch (Exception e) {

						}
					}
					// Hands the new groups to the adapter, which also removes the progress footer,
					// then keeps itemList in step.
					uinfoListAdapter.onLoadMoreComplete(pageItems);
					itemList.addAll(pageItems);
				}
			}

			@Override
			public void no(String ms) {
				DialogUtil.cancel();
				uinfoListAdapter.onLoadMoreComplete(null);
				img_no.setImageResource(R.drawable.img_nonet);
				tip.setText("网络异常!");
				showMessage("网络异常");
			}
		});
	}

	/**
	 * Picks the empty-state text by relation: own profile, status 4 or 6 (the states in which
	 * bindFriendInfo shows sendVideo), or otherwise a must-be-friends message, which is also shown
	 * if the fetch fails.
	 */
	private void showFriendTip() {
		FriendDataSource.getInstance().getFriendInfo(uid, new HuluDataSourceCallback() {
			@Override
			protected void onSafeSuccess(Object o) {
				checkFriendTip((Friend) o);
			}

			protected void checkFriendTip(Friend friend) {
				if (friend.uid.equals(user.uid)) {
					img_no.setImageResource(R.drawable.tip_friend);
					tip.setText("你竟然从来没发过视频到你的故事");
					return;
				} else if (friend.getStatus() == 4 || friend.getStatus() == 6) {
					img_no.setImageResource(R.drawable.tip_friend);
					tip.setText("ta竟然从来没发过视频到ta的故事");
				} else {
					tip.setText("只有成为好友才能看哦!");
				}
			}

			@Override
			protected void onSafeFaile(DataSourceError error) {
				UCenterView.this.tip.setText("只有成为好友才能看哦!");
			}
		});
	}

	/**
	 * 显示用户的昵称，性别，头像
	 */
	public void showFirendsInfo() {
		// Own profile is filled from the local account with no fetch; sex "1" shows the man icon,
		// "2" the woman icon, and any other value leaves the icon unchanged.
		if (user.uid.equals(uid)) {
			uname2.setText(user.username);
			if (!TextUtils.isEmpty(user.sex)) {
				if (user.sex.equals("1")) {
					ivUserSex.setImageResource(R.drawable.ic_usercenter_man);
				} else if (user.sex.equals("2")) {
					ivUserSex.setImageResource(R.drawable.ic_usercenter_woman);
				}
			}
			headu = user.headurl;
			ImageLoader.loadAvatar(context, user.headurl, uhead);
			utext1.setText("二维码");
			utext2.setText("钱包");
			uicon1.setImageResource(R.drawable.uer);
			uicon2.setImageResource(R.drawable.ubao);
			umore.setImageResource(R.drawable.uset);

			sendVideo.setVisibility(View.INVISIBLE);
		} else {
			utext1.setText("发消息");
			utext2.setText("发视频");
			uicon1.setImageResource(R.drawable.ums);
			uicon2.setImageResource(R.drawable.uvideo);
			umore.setImageResource(R.drawable.umore);
			// For another user the friend record is fetched, and its remark is shown in preference
			// to the username when it is non-empty.
			FriendDataSource.getInstance().getFriendInfo(uid, new HuluDataSourceCallback(context) {

				@Override
				protected void onSafeSuccess(Object o) {
					bindFriendInfo((Friend) o);
				}

				protected void bindFriendInfo(Friend friend) {
					friendInfo = friend;
					if (friend.getRemark() != null && !"".equals(friend.getRemark())) {
						uname2.setText(friend.getRemark());
					} else {
						uname2.setText(friend.getUsername());
					}

					if (TextUtils.isEmpty(friend.sex)) {
						ivUserSex.setVisibility(View.INVISIBLE);
					} else {
						ivUserSex.setVisibility(View.VISIBLE);
						if (friend.sex.equals("1")) {
							ivUserSex.setImageResource(R.drawable.ic_usercenter_man);
						} else if (friend.sex.equals("2")) {
							ivUserSex.setImageResource(R.drawable.ic_usercenter_woman);
						}
					}

					// With no head URL on the friend record, the local group-member row is tried;
					// if that is missing too, the avatar and headu stay unchanged.
					if (friend.getHeadurl() == null) {
						MyGroupOne friendTemp = DbManager2.getInstance().getGroupMemberByUID(uid);
						if (friendTemp != null) {
							headu = friendTemp.getHeadurl();
							ImageLoader.loadAvatar(context, friendTemp.getHeadurl(), uhead);
						}
					} else {
						headu = friend.getHeadurl();
						ImageLoader.loadAvatar(context, friend.getHeadurl(), uhead);
					}

					// Status 4 hides add_friend and shows video, plus umore unless usertype is 1;
					// status 6 shows video only; any other status shows add_friend only. sendMs is
					// invisible in every branch.
					switch (friend.getStatus()) {
						// 双向
						case 4:
							add_friend.setVisibility(View.GONE);
							sendMs.setVisibility(View.INVISIBLE);
							if(friend.usertype == 1){
								umore.setVisibility(View.INVISIBLE);
							}else {
								umore.setVisibility(View.VISIBLE);
							}

							sendVideo.setVisibility(View.VISIBLE);
							break;
						case 6:
							add_friend.setVisibility(View.INVISIBLE);
							sendMs.setVisibility(View.INVISIBLE);
							umore.setVisibility(View.INVISIBLE);
							sendVideo.setVisibility(View.VISIBLE);
							break;
						default:
							add_friend.setVisibility(View.VISIBLE);
							sendMs.setVisibility(View.INVISIBLE);
							umore.setVisibility(View.INVISIBLE);
							sendVideo.setVisibility(View.INVISIBLE);
							break;
					}

				}

				@Override
				protected void onSafeFaile(DataSourceError error) {
					showMessage("网络异常");
				}
			});

		}
	}

	/**
	 * The background comes from the account for your own profile or from a fetch for others, where
	 * a failed fetch leaves ubg as it was. Each call adds a further offset listener.
	 */
	public void showHeadPic() {
		if (TextUtils.equals(uid, user.uid)) {
			ubgImg = user.pagebgurl;
			ImageLoader.loadImage(context, ubgImg, ubg, R.drawable.ubg, R.drawable.ubg, false);
		} else {
			FriendDataSource.getInstance()
					.getFriendInfo(uid, new HuluDataSourceCallback() {

						@Override
						protected void onSafeSuccess(Object o) {
							bindHeadPic((Friend) o);
						}

						protected void bindHeadPic(Friend friend) {
							ubgImg = friend.getPagebgurl();
							ImageLoader.loadImage(context, ubgImg, ubg, R.drawable.ubg, R.drawable.ubg, false);
						}

						@Override
						protected void onSafeFaile(DataSourceError error) {

						}
					});
		}

		appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				// The bar counts as collapsed once the scroll reaches ct_ll height minus addtag
				// height: with 1296 and 150, any offset of magnitude 1146 or more shows the name
				// in the title.
				if (Math.abs(verticalOffset) >= (ct_ll.getMeasuredHeight() - addtag.getMeasuredHeight())) {
					// ubg消失，当前标题栏出现（只显示标题和更多，返回）
					if (user.uid.equals(uid)) {
						uname.setText(user.username);
					} else {
						if (friendInfo != null) {
							if (friendInfo.getRemark() != null && !"".equals(friendInfo.getRemark())) {
								uname.setText(friendInfo.getRemark());
							} else {
								uname.setText(friendInfo.getUsername());
							}
						}
					}

					// Loads a Glide blur of radius 2 once per collapse; the else branch clears the
					// title and reloads the plain image once per expand.
					if (blurred) {
						Glide.with(context).load(ubgImg)
								.bitmapTransform(new BlurTransformation(context, 2))
								.dontAnimate().into(ubg);
						blurred = false;
					}
				} else {
					uname.setText(" ");
					if (!blurred) {
						ImageLoader.loadImage(context, ubgImg, ubg, R.drawable.ubg, R.drawable.ubg, false);
						blurred = true;
					}
				}
			}
		});

	}

	/**
	 * Each button does one thing on your own profile and another on someone else's.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Opens the avatar preview with the current head URL; its result returns under code
			// 9001.
			case R.id.avatar_view:
				Intent intent = new Intent(context, PreviewHeadActivity.class)
						.putExtra("headurl", headu)
						.putExtra("uid", uid);
				context.startActivityForResult(intent, 9001);
				break;
			case R.id.umore:
				if (user.uid.equals(uid)) {
					context.startActivity(new Intent(context, SettingsActivity.class));
				} else {
					// Friend settings open with the fetched friendInfo, and the result returns
					// under code 5005.
					context.startActivityForResult(
							new Intent(context, SetFriendInfoActivity.class)
									.putExtra("friendInfo", friendInfo), 5005);
				}
				break;
			// Only on your own profile does tapping the header content offer the image picker for
			// a new background.
			case R.id.ct_ll:
				if (user.uid.equals(uid)) {
					showHeadPopup();
				}

				break;
			case R.id.send_ms: {
				if (user.uid.equals(uid)) {
					Intent intent2 = new Intent(context, QrcodeActivity.class);
					intent2.putExtra("uid", uid);
					context.startActivity(intent2);
				} else {
					/**
					 * 1. 打开消息列表
					 * 2. 以聊天方式打开聊天详情页
					 */
					HuluNavigator.navToHome(context, null, false, false);

					// The chat is keyed by the friend uid parsed as a long and titled by the
					// remark, falling back to the username.
					Bundle bundle = new Bundle();
					bundle.putLong("key_chat_id", Long.parseLong(friendInfo.uid));
					String remark = friendInfo.remark;
					bundle.putString("key_chat_name", TextUtils.isEmpty(remark) ? friendInfo.username : remark);
					bundle.putString("key_chat_avatar", friendInfo.headurl);
					//打开消息tab
					bundle.putString("key_frag_type", "chatFrag");
					MsgManager.getInstance().startChatActivity(v.getContext(), bundle);
				}
				break;
			}
			case R.id.send_video:
				if (user.uid.equals(uid)) {
					context.startActivity(new Intent(context, WalletActivity.class));
				} else {
					// After starting the video chat, this screen is closed.
					startVideoChat(v.getContext());
					context.onBackPressed();
				}
				break;
			case R.id.add_friend:
				handleFriendStatus(friendInfo.getStatus());
				break;
			default:
				break;
		}
	}

	/**
	 * Opens the chat screen in video mode: chat type 1, fragment "chatVideo" and zero unread.
	 * Unlike send_ms, it titles the chat with the username rather than the remark.
	 */
	private void startVideoChat(Context context) {
		Bundle bundle = new Bundle();
		bundle.putShort("key_chat_type", (short) 1);
		bundle.putLong("key_chat_id", Long.parseLong(friendInfo.getUid()));
		bundle.putString("key_chat_name", friendInfo.getUsername());
		bundle.putString("key_chat_avatar", friendInfo.getHeadurl());
		bundle.putInt("key_unread_count", 0);
		bundle.putString("key_frag_type", "chatVideo");
		MsgManager.getInstance().startChatActivity(context, bundle);
	}

	/**
	 * Statuses 0, 1 and 3 send a friend request, 2 accepts a pending one, and 7 turns a one-way
	 * relation into two-way; any other status only closes the dialog. Each route that ends in
	 * friendship refreshes the header and reloads the list from the first page.
	 */
	private void handleFriendStatus(int status) {
		DialogUtil.getDialog(context, "加载中...");
		switch (status) {
			case 0:
			case 1:
			case 3:
				FriendDataSource.getInstance().addfriend(uid, new HuluDataSourceCallback(context) {

					@Override
					protected void onSafeSuccess(Object o) {
						onAddFriendResult((ItemData<Friend>) o);
					}

					protected void onAddFriendResult(ItemData<Friend> result) {
						DialogUtil.cancel();

						// A returned status of 4 means the friend was added at once; any other
						// status means the request is pending.
						if (result.status == 4) {
							showMessage("已添加对方为好友");
							showFirendsInfo();
							setinfoListView(0);
						} else {
							showMessage("请求发送成功");
						}
					}

					@Override
					protected void onSafeFaile(DataSourceError error) {
						DialogUtil.cancel();
						showMessage("网络异常");
					}
				});
				break;
			case 2:
				FriendDataSource.getInstance().agreefriendreq(friendInfo.getUid(), 1, new
						HuluDataSourceCallback() {
							@Override
							protected void onSafeSuccess(Object o) {
								onAgreeFriendResult((Friend) o);
							}

							protected void onAgreeFriendResult(Friend friend) {
								DialogUtil.cancel();
								context.showToast("已添加对方为好友");
								showFirendsInfo();
								setinfoListView(0);
							}

							@Override
							protected void onSafeFaile(DataSourceError error) {
								DialogUtil.cancel();
								showMessage("网络异常");
							}
						});
				break;

			case 7:
				HashMap<String, Object> requestMap = new HashMap<String, Object>();
				requestMap.put("fuid", "" + uid);
				requestMap.put("status", 1);
				// On an ok body the local relation is set to 4 before the screen refreshes, so
				// local data matches the server.
				Call<Data<Data, Object>> call = ServiceManager.userService.changOneWayToTwoWay("" + uid, 1);
				call.enqueue(new AbstractSafeCallback<Data<Data, Object>>() {

					@Override
					public void onSafeResponse(Call<Data<Data, Object>> call, Response<Data<Data, Object>> response) {
						if (response.body().isOk()) {
							DbManager2.getInstance().updateFriendRelation2("" + uid, 4);
							DialogUtil.cancel();
							context.showToast("已添加对方为好友");
							showFirendsInfo();
							setinfoListView(0);
						} else {
							DialogUtil.cancel();
							showMessage("网络异常");
						}
					}

					@Override
					public void onSafeFailure(Call<Data<Data, Object>> call, Throwable t) {
						DialogUtil.cancel();
						showMessage("网络异常");
					}
				});
				break;
			default:
				DialogUtil.cancel();
				break;
		}
	}

	/**
	 * Shows a full-width popup 125 dp high at the bottom, over a fading mask; the chosen image
	 * returns under code 1067.
	 */
	private void showHeadPopup() {
		View popview = LayoutInflater.from(context).inflate(R.layout.pop_change_head, null);
		TextView cancel = (TextView) popview.findViewById(R.id.cancel);
		TextView picTV = (TextView) popview.findViewById(R.id.pic);

		mask.setVisibility(View.VISIBLE);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissHeadPopup();
			}
		});
		picTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissHeadPopup();
				Intent intent;
				// ACTION_OPEN_DOCUMENT exists only from API 19, so older devices fall back to
				// ACTION_GET_CONTENT.
				if (Build.VERSION.SDK_INT < 19) {
					intent = new Intent();
					intent.setAction(Intent.ACTION_GET_CONTENT);
				} else {
					intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
					intent.addCategory(Intent.CATEGORY_OPENABLE);
				}
				intent.setType("image/*");
				context
						.startActivityForResult(intent,
								1067);
			}

		});

		pop = new PopupWindow(popview, HuluConfig.getScreenWidth(), DisplayUtil.dip2px(context, 125));
		// popwindow的大小。
		pop.setAnimationStyle(R.style.popwin_anim_style2);
		// Focus lets the popup receive key events such as back.
		pop.setFocusable(true);
		// 显示在父窗体。
		pop.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
		// Whatever the dismissal route, the mask fades out and is hidden.
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// 开启淡出动画
				AlphaAnimation mAlphaAnimationOut = new AlphaAnimation(1f, 0f);
				mAlphaAnimationOut.setDuration(300);
				mask.startAnimation(mAlphaAnimationOut);
				mask.setVisibility(View.GONE);
			}

		});
		// 开启淡入动画
		AlphaAnimation mAlphaAnimationIn = new AlphaAnimation(0f, 1f);
		mAlphaAnimationIn.setDuration(300);
		mask.startAnimation(mAlphaAnimationIn);
		mask.setVisibility(View.VISIBLE);

	}

	/**
	 * The guard makes repeated calls harmless when no popup exists or it is already closed.
	 */
	private void dismissHeadPopup() {
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
			// 开启淡出动画
			AlphaAnimation mAlphaAnimationOut = new AlphaAnimation(1f, 0f);
			mAlphaAnimationOut.setDuration(300);
			mask.startAnimation(mAlphaAnimationOut);
			mask.setVisibility(View.GONE);
		}
	}

	private void showMessage(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}


	/**
	 * Shows a newly chosen background directly, without the placeholder images used elsewhere.
	 */
	public void setUbg(String string) {
		ImageLoader.loadImage(context, string, ubg);
	}


	/**
	 * Asks for the next page only when the server said more exist; otherwise it closes the footer
	 * so scrolling stops triggering loads.
	 */
	@Override
	public void onLoadMore() {
		if (isMore) {
			setinfoListView(msid);
		} else {
			uinfoListAdapter.onLoadMoreComplete(null);
		}
	}

	/**
	 * Returning false tells the adapter that no selection is handled here.
	 */
	@Override
	public boolean onItemClick(int position) {
		return false;
	}

	/**
	 * Reads the account again so an avatar changed elsewhere is shown.
	 */
	public void updateMyAvatar() {
		ImageLoader.loadAvatar(context, Account.getUser().headurl, uhead);
	}

	/**
	 * Removes the first post whose _id matches, drops its group if that leaves it empty, and shows
	 * the empty-state tip if no groups remain. If nothing matches, the list is left untouched.
	 */
	public void delFc(FriendCircle fc) {
		if (!itemList.isEmpty()) {
			UinfoItem test2 = null;
			FriendCircle test = null;
			for (UinfoItem item : itemList) {
				List<FriendCircle> uinfoList = item.getUinfoList();
				if (uinfoList != null && !uinfoList.isEmpty()) {
					for (FriendCircle fcTemp : uinfoList) {
						if (fcTemp._id == fc._id) {
							test = fcTemp;
							test2  = item;
							break ;
                        }
                    }
                    // The inner break leaves only the post loop, so these checks stop the group
                    // loop as well.
                    if(test!=null){
                        break ;
                    }
				}
				if(test!=null){
					break ;
				}
			}
			if (test != null) {
				test2.getUinfoList().remove(test);
				if (test2.getUinfoList().isEmpty()) {
					itemList.remove(test2);
				}
				if(itemList.isEmpty()){
					showFriendTip();
				}
				uinfoListAdapter.updateDataSet(itemList);
			}
		}
	}


}
