/*
 * Row holder that keeps its root view and forwards taps and long taps, with the current adapter
 * position, to a ClickListener set through setOnClickListener. setDetails writes a title and hymn
 * text into the row's views.
 */
package com.dormezo.himnarioadoracion.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dormezo.himnarioadoracion.R;

public class ViewHolder extends RecyclerView.ViewHolder {
    View mView;

  public ViewHolder(@NonNull View itemView){
      super(itemView);
      mView = itemView;

      // The handlers read mClickListener when a tap happens, so a listener set after construction
      // still receives events.
      itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              mClickListener.onItemClick(v, getAdapterPosition());

          }
      });
      itemView.setOnLongClickListener(new View.OnLongClickListener() {
          @Override
          public boolean onLongClick(View v) {
              mClickListener.onItemLongClick(v, getAdapterPosition());
              // Returning true consumes the long press, so no click follows it.
              return true;
          }
      });
                  }
    /**
     * Looks up both text views on every call instead of caching them.
     */
    public void setDetails(Context context,String titulo,String himno, String detalle){
      TextView titulotv = (TextView)mView.findViewById(R.id.tvtitulo);
        TextView himnotv= (TextView)mView.findViewById(R.id.tvhimno);

        titulotv.setText(titulo);
        himnotv.setText(himno);
    }

    private  ClickListener mClickListener;

    public interface ClickListener{
      void onItemClick(View view, int position);
      void onItemLongClick(View view, int position);

    }

    public void setOnClickListener(ClickListener clickListener){
      mClickListener = clickListener;
    }
}
