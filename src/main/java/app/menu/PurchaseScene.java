/*
 * A store screen that lists in-app products, starts purchases and reports their outcome. buildUi
 * gets the shared BillingHelper or creates one. onResume on return refreshes it and queries
 * product details; that callback fills itemList and switches to state 1, and updateFrame then lays
 * the details out as ItemButtons. A buy tap launches a purchase, onPurchasesUpdated acknowledges
 * it, and the listeners call applyPurchase and changeState. States 3, 4 and 5 show message and
 * return to the list after 400 frames or a tap.
 */
package app.menu;

import billing.ItemDetailsListener;
import billing.PurchaseUpdateListener;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import jp.ne.sk_mine.util.andr_applet.AppContext;
import jp.ne.sk_mine.util.andr_applet.BillingHelper;
import jp.ne.sk_mine.util.andr_applet.Color;
import jp.ne.sk_mine.util.andr_applet.Font;
import jp.ne.sk_mine.util.andr_applet.Graphics;
import jp.ne.sk_mine.util.andr_applet.Icon;
import jp.ne.sk_mine.util.andr_applet.MathUtil;
import jp.ne.sk_mine.util.andr_applet.Messages;
import jp.ne.sk_mine.util.andr_applet.ObjectList;
import jp.ne.sk_mine.util.andr_applet.ReadyListener;
import jp.ne.sk_mine.util.andr_applet.TextWrapper;
import jp.ne.sk_mine.util.andr_applet.Widget;
import jp.ne.sk_mine.util.andr_applet.game.TextButton;

public class PurchaseScene
	extends BaseScene
	implements PurchaseUpdateListener
{
	private String title;
	private ObjectList itemList;
	private ObjectList restoreMessages;
	private ObjectList items;
	private TextButton infoButton;
	private TextButton backButton;
	/**
	 * Package-private because AcknowledgeListener uses it to consume purchases.
	 */
	BillingHelper iapHelper;
	/**
	 * Shown in states 3 to 5, where each "\n"-separated paragraph is wrapped on its own.
	 */
	String message;
	
	private String boughtName;
	private String boughtSku;
	
	private boolean purchased;
	private boolean purchasing; //正常ハンドリング終了までtrue

	/**
	 * True when a drag started inside the right strip of width margin, which acts as a scrollbar.
	 */
	private boolean fastScroll;
	private boolean dragging;
	/**
	 * Equals contentHeight - listHeight + 12; the scrollbar is drawn only when it is positive.
	 */
	private int maxScroll;
	private int listTop;
	private int listHeight;
	private int scrollOffset;
	protected int margin;
	String[] skus;
	private int[] itemCodes;
	private String[] itemNames;
	private String[] itemDescs;
	boolean[] consumable; //消費型かどうか
	private boolean[] owned;
	private double lastY;
	private int contentHeight;
	private Widget[] previews;
	private String selectSound;
	private boolean compact;
	private Widget fontSource;
	
	public PurchaseScene(String[] pSkus,int[] pItemCodes,String[] pItemNames,String[] pItemDescs,boolean[] pConsumable,boolean[] pOwned, Widget pFontSource,boolean pCompact) {
		this(pSkus,pItemCodes,pItemNames,pItemDescs,pConsumable,pOwned,null,pFontSource,pCompact);
	}
	
	/**
	 * skus, itemCodes, consumable, owned and previews are parallel arrays indexed by item
	 * position, and each is stored as passed.
	 */
	public PurchaseScene(String[] pSkus,int[] pItemCodes,String[] pItemNames,String[] pItemDescs,boolean[] pConsumable,boolean[] pOwned,Widget[] pPreviews,Widget pFontSource,boolean pCompact) {
		skus=pSkus;
		itemCodes=pItemCodes;
		itemNames=pItemNames;
		itemDescs=pItemDescs;
		consumable=pConsumable;
		owned=pOwned;
		previews=pPreviews;
		fontSource=pFontSource;
		compact=pCompact;
		selectSound="select";
		setup();
	}

	/**
	 * Subclasses can return true so that a buy tap shows "dont_need_to_buy" instead of launching a
	 * purchase.
	 */
	protected boolean isPurchaseUnneeded(String sku) {
		return false;
	}
	
	public void setSelectSound(String s) {
		selectSound=s;
	}

	public void setTitle(String s) {
		title=s;
	}
	
	public void refreshBilling() {
		if (iapHelper!=null) {
			iapHelper.refresh();
		}
	}

	
	/**
	 * Requests details for every SKU and drops the old list and buttons, so updateFrame rebuilds
	 * them once state 1 begins.
	 */
	private void queryPurchases() {
		List<String> ids=new ArrayList<>();
		for (int i=0;i<skus.length;i++) {
			ids.add(skus[i]);
		}
		itemList=null;
		items.clear();

		ItemDetailsListener onSkuDetailsResponse=new ItemDetailsListener() {
			@Override
			public void onItemDetails(BillingResult billingResult,List skuDetailsList) {
				int responseCode=billingResult.getResponseCode();
				switch (responseCode) {
					case 0:
						itemList = new ObjectList();
						// Walking ids in the outer loop keeps itemList in skus order; a product
						// the store does not return is simply absent.
						for (int i = 0; i < ids.size(); i++) {
							String id = ids.get(i);
							for (ProductDetails skuDetails : (List<ProductDetails>) skuDetailsList) {
								if (skuDetails.getProductId().equals(id)) {
									itemList.add(skuDetails);
								}
							}
						}
						changeState(1);
						break;
					// On a cancel the scene goes back to the list without new data.
					case 1:
						changeState(1);
						break;
					default:
						message = AppContext.getMessages().get("ERROR_CONNECTION");
						changeState(4);
						break;
				};
			}
		};
		iapHelper.queryItemDetails(onSkuDetailsResponse,ids);
	}
	
	/**
	 * Stacks one button per product from listTop. Each row is 100 px, plus 60 when it has a
	 * preview. For example, three rows where one has a preview give contentHeight 360; with
	 * listHeight 400, maxScroll is then -28.
	 */
	private void layoutItems() {
		if (itemList==null) {
			return;
		}
		Font textFont = new Font(Font.BOLD, 16);
		Font smallFont = new Font(Font.BOLD, 12);
		int y;
		int h=100;
		contentHeight = 0;
		y = listTop;
		for (int i = 0; i < itemList.size(); i++) {
			ProductDetails skuDetails = (ProductDetails) itemList.get(i);
			String name=skuDetails.getTitle();
			// Cuts the title before its last "(" and the character ahead of it, so "Gold (X)"
			// becomes "Gold".
			int idx=name.lastIndexOf("(");
			if (idx!=-1) {
				name=name.substring(0,idx-1);
			}
			// The description is wrapped to the row width minus room for the icon, price and
			// scrollbar margin.
			ObjectList desc= TextWrapper.wrap(skuDetails.getDescription(),width-190-margin,smallFont);
			ItemButton button = new ItemButton();
			button.setFonts(textFont,smallFont);
			Icon drawable = new Icon(itemCodes[i]);
			int rowHeight=h;
			if (previews!=null && previews[i]!=null) {
				rowHeight+=60;
			}
			button.setSize(width - 4, rowHeight);
			button.setItem(drawable, name,skuDetails.getOneTimePurchaseOfferDetails().getFormattedPrice(),desc,previews==null?null:previews[i]);
			button.setLocation(0, y);
			y += rowHeight;
			contentHeight += rowHeight;
			items.add(button);
		}
		maxScroll = contentHeight - listHeight + 12;
	}
	
	/**
	 * Finds the purchased product in itemList. An already owned item only gets a thank-you.
	 * Anything else gets the bought message with the quoted name in place of "$s", and the applet
	 * is told the SKU.
	 */
	final void applyPurchase(Purchase purchase) {
		for (int i=itemList.size()-1;0<=i;i--) {
			ProductDetails skuDetails=(ProductDetails)itemList.get(i);
			for (String sku:purchase.getProducts()) {
				if (skuDetails.getProductId().equals(sku)) {
					String name=skuDetails.getTitle();
					// This uses the first "(" where layoutItems uses the last one.
					int idx=name.indexOf("(");
					if (idx!=-1) {
						name=name.substring(0,idx-1);
					}
					boughtName=name;
					boughtSku=sku;
					if (owned!=null && owned[i]) {
						message = AppContext.getMessages().get("thank_you");
					} else {
						message = AppContext.getMessages().get("iap_bought").replace("$s", "\"" + name + "\"");
						applet.setPurchase(boughtSku);
					}
					break;
				}
			}
		}
	}

	@Override
	public void onPurchasesUpdated(BillingResult billingResult,List purchases) {
		// Updates that arrive before the helper is ready are dropped.
		if (!iapHelper.isReady()) {
			return;
		}
		int responseCode= billingResult.getResponseCode();
		if (responseCode == 0 && purchases!=null) {
			for (Purchase purchase:(List<Purchase>) purchases) {
				// Each purchase gets its own listener, so its result reaches the scene together
				// with that purchase.
				AcknowledgeListener acknowledgeListener = new AcknowledgeListener(this,purchase);
				iapHelper.acknowledge(purchase,acknowledgeListener);
			}
		} else if (responseCode == 1) {
			changeState(1);
		} else if (responseCode == 7) {
			message = AppContext.getMessages().get("iap_already_bought");
			changeState(5);
		} else {
			debug.Logger.log("onPurchasesUpdated: " + responseCode + ": " + billingResult.getDebugMessage());
			message = AppContext.getMessages().get("ERROR_CONNECTION") + "\n(Error code: " + responseCode + ", error message: " + billingResult.getDebugMessage() +")";
			changeState(4);
		}
	}

	@Override
	public boolean onDrag(double pX,double pY) {
		/* ドラッグ */
		if (dragging && items.size()!=0) {
			double delta = lastY - pY;
			lastY = pY;

			// In fast-scroll mode the pointer position maps straight to the offset. For example,
			// with maxScroll 300 and listHeight 400, a pointer 200 px below listTop gives 150.
			// Otherwise the list follows the finger by the delta.
			if (fastScroll) {
				// スクロールバー上では位置から直接オフセットを決める
				scrollOffset = MathUtil.round(maxScroll * (pY - listTop) / listHeight);
			} else {
				// The compound assignment truncates the double delta to the int offset.
				scrollOffset += delta;
			}
			// The offset is clamped to the range 0 to maxScroll before it is pushed to every
			// button.
			if (scrollOffset < 0) {
				scrollOffset = 0;
			} else if (maxScroll < scrollOffset) {
				scrollOffset = maxScroll;
			}
			for (int i = items.size() - 1; 0 <= i; i--) {
				ItemButton button = (ItemButton) items.get(i);
				button.setScrollOffset(0, scrollOffset);
			}
		}
		return false;
	}

	@Override
	public boolean onPointerPressed(double pX,double pY,int id) {
		// While a purchase is in flight, every tap is swallowed.
		if (purchasing) {
			return true;
		}
		if (state==3 || state==5 || state==4) {
			// Putting frameCount just below the 400 that updateFrame waits for closes the message
			// almost at once.
			frameCount = 399;
			return true;
		}
		if (backButton.contains(pX, pY)) {
			changeState(1);
			AppContext.getSoundManager().play(selectSound);
			return true;
		}
		if (infoButton.contains(pX, pY)) {
			changeState(6);
			AppContext.getSoundManager().play(selectSound);
			return true;
		}
		int i;
		for (i = items.size() - 1; 0 <= i; i--) {
			ItemButton itemButton = (ItemButton) items.get(i);
			if (itemButton.isBuyHit(pX, pY)) {
				if (isPurchaseUnneeded(skus[i])) {
					message=AppContext.getMessages().get("dont_need_to_buy");
					changeState(5);
					return true;
				} else {
					// The flag is cleared by onStateChanged when the billing callbacks change
					// state.
					purchasing=true;
					lastY=pY;
					iapHelper.launchPurchase(skus[i]);
					return true;
				}
			}
			// A tap on a preview is consumed so that it does not start a drag.
			if (itemButton.isPreviewHit(pX, pY)) {
				return true;
			}
		}

		for (i = items.size() - 1; 0 <= i; i--) {
			if (((ItemButton) items.get(i)).contains(pX, pY)) {
				dragging = true;
				lastY = pY;
				fastScroll = width-margin<pX;
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean onRelease(double pX,double pY,int id) {
		// If the superclass handles the release, the drag state stays untouched.
		if (super.onRelease(pX, pY,id)) {
			return true;
		}
		fastScroll=false;
		dragging=false;
		for (int i = items.size() - 1; 0 <= i; i--) {
			ItemButton itemButton = (ItemButton) items.get(i);
			itemButton.setPressed(false);
			itemButton.setDragging(false);
		}

		return false;
	}

	@Override
	protected void buildUi() {
		width=applet.getBaseDrawWidth();
		height=applet.getBaseDrawHeight();

		listTop=80;
		margin=60;
		items = new ObjectList();
		Messages strings = AppContext.getMessages();
		restoreMessages=new ObjectList();
		restoreMessages.add(strings.getText("error_iap"));
		restoreMessages.add(strings.getText("iap_restore_exp"));
		infoButton=new TextButton(strings.get("information"),fontSource.getFont());
		add(infoButton);
		backButton=new TextButton(strings.get("back"),fontSource.getFont());
		add(backButton);
		// The helper is shared through AppContext, so it is created and started only when none
		// exists yet. This scene becomes its purchase-update listener.
		iapHelper = AppContext.getBillingHelper();
		if (iapHelper==null) {
			ReadyListener readyListener=new ReadyListener() {
				@Override
				public void onReady() {
					if (iapHelper!=null) {
						iapHelper.refresh();
					}
				}
			};
			iapHelper = new BillingHelper(applet.getActivity(),readyListener,PurchaseScene.this,skus,itemNames,itemDescs);
			AppContext.setBillingHelper(iapHelper);
			iapHelper.start();
		}
	}
	
	@Override
	protected void paintContent(Graphics g) {
		Messages strings = AppContext.getMessages();
		g.setColor(Color.BACKGROUND);
		g.fillRect(0,0,width+1,height+1);
		g.setFont(new Font( Font.BOLD, 28));
		g.setColor(new Color(200,200,200));
		if (state==0) {
			g.drawCenteredString(strings.get("connecting"),width/2,height/2);
		} else if (state==3 || state==4 || state==5) {
			Font font = new Font( Font.BOLD, 20);
			g.setFont(font);
			// k counts lines across all paragraphs, so the paragraphs stack 32 px apart from the
			// vertical centre downward.
			String[] paragraphs = message.split("\n");
			int k = 0;
			for (int i = 0; i < paragraphs.length; i++) {
				int h=32;
				ObjectList lines = TextWrapper.wrap(paragraphs[i],width-60,font);
				for (int j = 0; j < lines.size(); j++) {
					g.drawCenteredString((String) lines.get(j), width/2, height/2 + k * h);
					k++;
				}
			}
		} else if (state==6) {
			g.drawCenteredString(strings.get("information"),width/2,40);
			int y=120;
			int wd;
			// This local margin hides the field: it is 60, or 40 in compact mode.
			int margin=60;
			if (compact) {
				margin=40;
			}
			wd=width - margin * 2;
			int lineHeight=28, fontSize=18;
			Font smallFont = new Font( fontSize);
			g.setFont(smallFont);
			int k=0;
			for (int i=0;i<restoreMessages.size();i++) {
				String str=(String)restoreMessages.get(i);
				ObjectList lines = TextWrapper.wrap(str, wd, smallFont);
				for (int j = 0; j < lines.size(); j++) {
					if (j==0) {
						str="- ";
					} else {
						str="  ";
					}
					str+=(String)lines.get(j);
					// Each paragraph adds 18 px on top of the 28 px line pitch. The first line of
					// the second paragraph, after three lines, lands at 120+84+18 = 222.
					g.drawString(str,margin,y + k * lineHeight+i*fontSize);
					k++;
				}
			}
		} else {
			if (title!=null) {
				g.drawCenteredString(title,width/2,40);
			}
			// The clip keeps scrolled rows inside the list area, with 2 px of slack on each side.
			g.setClip(0, listTop - 2, width, listHeight + 4);
			for (int i = items.size() - 1; 0 <= i; i--) {
				((ItemButton) items.get(i)).paint(g);
			}
			g.clearClip();
			if (0<maxScroll) {
				g.setColor(Color.SCROLL_TRACK);
				g.fillRect(width-margin,listTop,margin,listHeight);
				g.setColor(Color.SCROLL_KNOB);
				// The knob centre runs from listTop+margin/2 to listTop+listHeight-margin/2. With
				// listHeight 400 at half scroll it is at 80+30+170 = 280.
				double pos = listTop+margin/2+(listHeight-margin) * ((double)scrollOffset / maxScroll);
				int top=MathUtil.round(pos);
				g.fillRect(width - margin, top-margin/2, margin, margin);
			}
		}
		// State 2 draws a translucent dark layer over whatever the state painted.
		if (state==2) {
			g.setColor(new Color(0,0,0,120));
			g.fillRect(0,0,width+1,height);
		}
	}

	@Override
	protected void updateFrame() {
		if (state==3 || state==5 || state==4) {
			// Message states return to the list once they reach frame 400.
			if (frameCount==400) {
				changeState(1);
			}
		}
		if (state==1) {
			if (frameCount==1) {
				// The buttons are built only once per filled list, on the first frame of state 1.
				if (items.size()==0) {
					//受信したリストから表にする データ作る
					layoutItems();
				}
			}
		}
	}

	@Override
	protected void onStateChanged(int pState) {
			// Any state change ends the purchase-in-flight lock.
			purchasing=false;
			if (pState==3) {
				purchased=true;
			}
			if (pState==1 || pState==3 || pState==5) {
				AppContext.getSoundManager().play(selectSound);
			} else if (pState==4) {
				AppContext.getSoundManager().play("beep");
			}
			for (int i = items.size() - 1; 0 <= i; i--) {
				ItemButton itemButton = (ItemButton) items.get(i);
				// Buying is allowed only in the list state and only after product details have
				// arrived.
				itemButton.setBuyEnabled(pState==1 && itemList!=null);
				itemButton.setActive(pState==1);
			}
			infoButton.setVisible(pState==1);
			fontSource.setVisible(pState==1);
			fontSource.setEnabled(pState==1);
			// The back button is shown only on the information page (state 6).
			backButton.setVisible(pState==6);
	}

	@Override
	protected void arrangeComponents() {
		width = applet.getBaseDrawWidth();
		height = applet.getBaseDrawHeight();
		// For example, a height of 800 gives listHeight 590, or 540 in compact mode; maxScroll is
		// then recomputed to match.
		listHeight=height-210;
		if (compact) {
			listHeight-=50;
		}
		maxScroll=contentHeight-listHeight+12;
		backButton.setCenter(width / 2,height - 60);
		int s=60;
		// The info button sits at x 20 and 60 px above the back button in compact mode; otherwise
		// at x 120 and 10 px above.
		infoButton.setLocation(compact?20:s*2,backButton.getY()-(compact?s:s/6));
		for (int i = items.size() - 1; 0 <= i; i--) {
			ItemButton button = (ItemButton) items.get(i);
			button.setSize(width - 4, button.getHeight());
		}
	}

	@Override
	public void onResume(boolean pIsReturn) {
		// The scroll resets and buying stays off until the next state change turns it back on.
		scrollOffset=0;
		for (int i = items.size() - 1; 0 <= i; i--) {
			((ItemButton) items.get(i)).setBuyEnabled(false);
		}
		infoButton.setVisible(false);
		backButton.setVisible(false);
		if (pIsReturn) {
			// On return the helper refreshes and the product list is fetched again.
			iapHelper.refresh();
			queryPurchases();
		}
	}
}
