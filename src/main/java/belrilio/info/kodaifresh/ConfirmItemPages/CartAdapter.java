/*
 * Turns two lists into single-TextView rows. onCreateViewHolder inflates cart_row and wraps it in
 * a RowHolder, and onBindViewHolder chooses the list and the text format by comparing the position
 * with the cart list's size.
 */
package belrilio.info.kodaifresh.ConfirmItemPages;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import belrilio.info.kodaifresh.ProductScreenPages.ProductModel;
import belrilio.info.kodaifresh.R;

import java.util.List;

/**
 * Lists the cart lines, then the shipping slabs. Both lists are held by reference, so
 * notifyDataSetChanged shows whatever their owner put in them.
 */
public class CartAdapter extends RecyclerView.Adapter<CartAdapter.RowHolder>
{
    Context context;
    List<ProductModel> cartlist;
    List<ShippingModel> shlist;

    public CartAdapter(Context context, List<ProductModel> cartlist, List<ShippingModel> shlist) {
        this.context = context;
        this.cartlist = cartlist;
        this.shlist = shlist;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The cast needs cart_row's root view to be a TextView; any other root throws
        // ClassCastException here.
        return new RowHolder((TextView) LayoutInflater.from(context).inflate(R.layout.cart_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position)
    {
        // Positions split at the cart size. With 4 cart lines and 3 slabs, positions 0–3 are cart
        // lines and 4–6 map to slabs 0–2, so position 5 shows shlist.get(1).
        if (position < cartlist.size())
        {
            ProductModel po = cartlist.get(position);
            // Two spaces separate the name, the quantity with its unit, and the rupee total, as in
            // "Apples  2 Kg  ₹240".
            holder.text.setText(po.getProductName() + "  " + po.getQuantity() + " " + po.getUOMName() + "  \u20b9" + po.getTotal());
        }
        else
        {
            ShippingModel sh = shlist.get(position - cartlist.size());
            holder.text.setText("Shipping \u20b9" + sh.getFrom() + " \u2013 \u20b9" + sh.getTo() + ": \u20b9" + sh.getCost());
        }
    }

    @Override
    public int getItemCount()
    {
        return cartlist.size() + shlist.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder
    {
        TextView text;

        RowHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
