package cn.m4399.recharge.ui.fragment.abs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;

import cn.m4399.recharge.a.d.factory.FlowRegistry;
import cn.m4399.recharge.config.PayCodes;
import cn.m4399.recharge.config.PayHistory;
import cn.m4399.recharge.config.PayTypeLoader;
import cn.m4399.recharge.model.IdLabel;
import cn.m4399.recharge.model.PayTypeItem;
import cn.m4399.recharge.model.card.CardChecker;
import cn.m4399.recharge.model.order.Order2;
import cn.m4399.recharge.pay.identity.IdentityHelper;
import cn.m4399.recharge.pay.subject.SubjectFormatterFactory;
import cn.m4399.recharge.ui.fragment.concrete.confirm.MultiCardCfmFragment;
import cn.m4399.recharge.util.ResUtils;

import java.util.ArrayList;

/**
 * Base class for multi card payment
 */
public class MultiCardFragment extends TypeFragment {
    protected GridView cardGrid;
    protected ArrayList<IdLabel> cardList;
    protected CardChecker cardChecker;

    /**
     * Pick one card at initialize.
     * <p>
     * 1. For the first time pay, chooses the card in the order of {@link PayCodes#multiCardCodes}.
     * 2. otherwise, chooses the last one that user used.
     */
    protected int pickInitialCard() {
        // Falls back to the first supported card whenever history gives nothing usable: a first
        // pay, a last type outside multiCardChannelCodes, a type that is not loaded, or a type not
        // supported at this fee.
        int cardId;
        boolean isFirstPay = PayHistory.getTimes() == 0;
        final String fee = Order2.getOrder().getMoney();

        if (isFirstPay) {
            cardId = findDefaultCard();
        } else {
            cardId = PayHistory.getType();
            if (!PayCodes.multiCardChannelCodes.contains(cardId)) {
                cardId = findDefaultCard();
            } else {
                PayTypeItem item = PayTypeLoader.getPayType(cardId);
                if (item == null || !cardChecker.supports(item, fee)) {
                    cardId = findDefaultCard();
                }
            }
        }

        return cardId;
    }

    /**
     * Lists all available cards, in the order of {@link PayCodes#multiCardCodes}.
     */
    protected ArrayList<IdLabel> buildCardList(String fee) {
        // All cards
        ArrayList<IdLabel> cardList = new ArrayList<IdLabel>();
        // Starts filtering cards from index 0
        int index = 0;

        // Keeps the multiCardCodes order. A code is listed only when its item is loaded and supported at
        // this fee, so the list can be empty.
        for (int code : PayCodes.multiCardCodes) {
            PayTypeItem item = PayTypeLoader.getPayType(code);
            if (item != null && cardChecker.supports(item, fee)) {
                // index always equals the list size, so each card is appended.
                cardList.add(index++, new IdLabel(code, item.payType.description));
            }
        }

        return cardList;
    }

    /**
     * Find card that supports showing for current fee and store type.
     * <p>
     * If not available, returns 68.
     */
    private int findDefaultCard() {
        String fee = Order2.getOrder().getMoney();
        // Returned unchanged when no code in multiCardCodes qualifies, even though that card is then not
        // in the grid.
        int defCard = 68;

        for (int code : PayCodes.multiCardCodes) {
            PayTypeItem item = PayTypeLoader.getPayType(code);
            if (item != null && cardChecker.supports(item, fee)) {
                defCard = code;
                break;
            }
        }

        return defCard;
    }

    /**
     * Refresh card list when one card selected.
     *
     * @param cardIndex the adapter index
     */
    final void selectCard(int cardIndex) {
        // cardIndex must be a valid index into cardList. The listener hears the new type first,
        // then data and views are rebuilt for it; prepareData takes a fresh order from
        // Order2.getOrder().
        this.mId = cardList.get(cardIndex).typeId;
        listener.onStepChanged(mId);
        prepareData();
        refreshViews();
    }

    /**
     * Calls when click the next button.
     */
    private void goToConfirm() {
        // The confirm page gets the amount under "money" and the chosen type as the page id.
        Bundle bundle = new Bundle();
        bundle.putString("money", order.getMoney());

        MultiCardCfmFragment confirmFragment = new MultiCardCfmFragment();
        confirmFragment.setArguments(bundle);
        listener.onPageChanged(confirmFragment, mId);
    }

    /**
     * mId must be picked before super.onCreate, because that calls prepareData, which reads mId.
     * The card list needs the order that prepareData sets.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must called before super.onCreate()
        this.mId = pickInitialCard();

        super.onCreate(savedInstanceState);

        // Must called after prepareData()
        cardList = buildCardList(order.getMoney());
    }

    @Override
    protected void prepareData() {
        // Unlike TypeFragment, this keeps the picked mId instead of reading getCurrentId. The item
        // for mId must be loaded, because its unit is read below.
        order = Order2.getOrder().clone();
        // Get the item information of the type.
        channelInfo = PayTypeLoader.getPayType(mId);
        payCaller = FlowRegistry.createFlow(getActivity(), mId);

        // Good unit.
        unitName = channelInfo.payType.unit;

        // Product description.
        productNamer = SubjectFormatterFactory.create();

        // Role information.
        roleInfoProvider = IdentityHelper.createIdentity();
    }

    @Override
    protected void refreshViews() {
        super.refreshViews();

        // Initialize the grid of cards.
        initGrid();
        // Update the label of the next button.
        updateNextButton();
    }

    @Override
    public void submit() {
        goToConfirm();
    }

    /**
     * Initialize a layout that contains a GridView.
     */
    private void initGrid() {
        // Clears the old grid's child views before the new adapter fills it.
        if (cardGrid != null) {
            cardGrid.removeAllViewsInLayout();
        }

        cardGrid = (GridView) findViewById(ResUtils.getId("card_type_gridview"));
        cardGrid.setAdapter(new CardAdapter());
    }

    private void updateNextButton() {
        Button btnNext = (Button) findViewById(ResUtils.getId("goto_pay"));
        if (btnNext != null) {
            btnNext.setText(ResUtils.getText("m4399_rec_next_step"));
        }
    }

    class CardAdapter extends BaseAdapter {
        // Position of the selected card.
        int selectedPos;

        /**
         * selectedPos stays 0 when mId is not in the list, as with the fallback card.
         */
        CardAdapter() {
            for (int i = 0; i < cardList.size(); i++) {
                if (cardList.get(i).typeId == mId) {
                    selectedPos = i;
                    break;
                }
            }
        }

        @Override
        public int getCount() {
            return cardList.size();
        }

        @Override
        public Object getItem(int position) {
            return cardList.get(position);
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            if (convertView == null) {
                convertView =
                        LayoutInflater.from(getActivity()).inflate(
                                ResUtils.getLayout("m4399_rec_item_card"), null);
            }
            final Button btn = convertView.findViewById(ResUtils.getId("rmd_item"));
            // A new listener is set on every bind, so a recycled button reports its current
            // position.
            btn.setOnClickListener(new CardClickListener(this, MultiCardFragment.this, position, parent, btn));

            final IdLabel card = cardList.get(position);
            // The first card uses its own background drawable.
            if (position == 0) {
                btn.setBackgroundResource(ResUtils.getDrawable("m4399_rec_card_first_btn_bg"));
            } else {
                btn.setBackgroundResource(ResUtils.getDrawable("m4399_rec_btn_bg"));
            }
            // Show all cards how shall it appear to user.
            btn.setText(card.label);

            // Mark the selected card.
            btn.setSelected(position == selectedPos);
            return convertView;
        }
    }
}
