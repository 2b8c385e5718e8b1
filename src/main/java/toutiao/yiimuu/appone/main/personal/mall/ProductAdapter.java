/*
 * Binds mall products into grid cells and marks the ones the current balance cannot cover. It
 * keeps its own copy of the product list and one balance. setData replaces the list and addData
 * appends with a range notice. setBalance redraws every cell, because each cell's shortfall mark
 * depends on the balance.
 */
package toutiao.yiimuu.appone.main.personal.mall;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadario.common.ThreePkg.GlideMassage;

import java.util.ArrayList;
import java.util.List;

import toutiao.yiimuu.appone.R;

/**
 * 商城商品格子：首张图、名称、兑换价、原价、已兑人数；余额不够兑换价的商品标出还差多少。
 */
public final class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductHolder> {

    private final List<MallContract.Product> products = new ArrayList<>();
    /**
     * Starts at 0, so until setBalance runs, every product with a positive offer price shows as
     * lacking.
     */
    private double balance;

    public void setBalance(double balance) {
        this.balance = balance;
        notifyDataSetChanged();
    }

    public void setData(List<MallContract.Product> list) {
        products.clear();
        products.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<MallContract.Product> list) {
        int start = products.size();
        products.addAll(list);
        // Notifies only the new range, starting at the old size, so existing cells are not
        // rebound.
        notifyItemRangeInserted(start, list.size());
    }

    @Override
    public ProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mall_product, parent, false));
    }

    @Override
    public void onBindViewHolder(ProductHolder holder, int position) {
        MallContract.Product product = products.get(position);
        List<String> images = MallContract.Companion.extractHttpUrls(product.getImageUrls());
        // Shows only the first http address taken from the image field; when there is none, the
        // loader gets null.
        GlideMassage.loadImageView(holder.itemView.getContext(), images == null || images.isEmpty() ? null : images.get(0), holder.image);
        holder.title.setText(product.getTitle());
        // Null prices and counts are shown as 0, so formatting never unboxes a null.
        double offerPrice = product.getOfferPrice() == null ? 0.0 : product.getOfferPrice();
        holder.price.setText(holder.itemView.getContext().getString(R.string.mall_price, offerPrice, product.getPrice() == null ? 0.0 : product.getPrice()));
        holder.persons.setText(holder.itemView.getContext().getString(R.string.mall_persons, product.getPersonNum() == null ? 0 : product.getPersonNum()));
        // Example: with balance 30 and offer price 50 the mark shows a lack of 20, while at
        // balance 50 it is hidden; the text is set even when hidden.
        holder.lack.setVisibility(balance < offerPrice ? View.VISIBLE : View.GONE);
        holder.lack.setText(holder.itemView.getContext().getString(R.string.mall_lack, offerPrice - balance));
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    static final class ProductHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView price;
        final TextView persons;
        final TextView lack;

        ProductHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.mall_product_image);
            title = itemView.findViewById(R.id.mall_product_title);
            price = itemView.findViewById(R.id.mall_product_price);
            persons = itemView.findViewById(R.id.mall_product_persons);
            lack = itemView.findViewById(R.id.mall_product_lack);
        }
    }
}
