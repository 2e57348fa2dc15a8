/*
 * Lists repertoire hymns as cards from an in-memory list of HimnosRepertorio, with deletions
 * persisted through the local ConsultasHimnosRepertorio helper. Tapping a card opens VerRepertorio
 * for that hymn. The card's image button opens a popup menu that either starts
 * EditarHimnoRepertorio with the hymn's fields, or deletes the hymn from the database and then
 * from the list while notifying the RecyclerView. alertConfirmar performs the same deletion behind
 * a confirmation dialog. The list is held by reference, so removals also change the caller's list.
 */
package com.dormezo.himnarioadoracion.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dormezo.himnarioadoracion.BDSQLITE.ConsultasHimnosRepertorio;
import com.dormezo.himnarioadoracion.EditarHimnoRepertorio;
import com.dormezo.himnarioadoracion.R;
import com.dormezo.himnarioadoracion.VerRepertorio;
import com.dormezo.himnarioadoracion.model.HimnosRepertorio;

import java.util.ArrayList;

public class HimnosRepertorioAdapter extends RecyclerView.Adapter<HimnosRepertorioAdapter.viewHolderHimnosRepertorio> {
    /**
     * Built from the adapter's context; both delete paths go through it.
     */
    ConsultasHimnosRepertorio consultasHimnosRepertorio;
    /**
     * Shared with the caller, so removing an item here removes it from the caller's list as well.
     */
    ArrayList<HimnosRepertorio> himnosRepertorioArrayList;
    Context context;

    public HimnosRepertorioAdapter(Context context, ArrayList<HimnosRepertorio> himnosRepertorioArrayList) {
        this.context = context;
        this.himnosRepertorioArrayList = himnosRepertorioArrayList;
        notifyDataSetChanged();
        consultasHimnosRepertorio = new ConsultasHimnosRepertorio(context);
    }

    @NonNull
    @Override
    public HimnosRepertorioAdapter.viewHolderHimnosRepertorio onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cardview_repertorio, parent, false);
        return new viewHolderHimnosRepertorio(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolderHimnosRepertorio holder, int position) {
        // Final so the anonymous listeners below capture this bind's item.
        final HimnosRepertorio himnosRepertorio = himnosRepertorioArrayList.get(position);
        holder.tvNota.setText(himnosRepertorio.getNota());
        holder.tvTitulo.setText(himnosRepertorio.getTitulo());
        // The tipo value fills the category label and is also sent as "agregado" when editing.
        holder.tvCategoria.setText(himnosRepertorio.getTipo());
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, VerRepertorio.class);
                // The viewer receives the id under "idr", while the editor below receives it under
                // "id".
                intent.putExtra("idr", himnosRepertorio.getId());
                context.startActivity(intent);
            }
        });
        holder.imgEliminar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is anchored to the image button that was tapped.
                PopupMenu menu = new PopupMenu(context, holder.imgEliminar);
                menu.getMenuInflater().inflate(R.menu.menu_lista_repertorio, menu.getMenu());
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()){
                            case R.id.menu_editar:
                                Intent intent = new Intent(context, EditarHimnoRepertorio.class);
                                intent.putExtra("id", himnosRepertorio.getId());
                                intent.putExtra("titulo", himnosRepertorio.getTitulo());
                                intent.putExtra("himno", himnosRepertorio.getHimno());
                                intent.putExtra("agregado", himnosRepertorio.getTipo());
                                context.startActivity(intent);
                                break;
                            case R.id.menu_eliminar:
                                // The database row is removed by the item's id, not by its list
                                // position.
                                consultasHimnosRepertorio.eliminar(himnosRepertorio.getId());
                                // The position is read at click time, because earlier removals may
                                // have shifted this row away from the position it was bound at.
                                int position = holder.getAdapterPosition();
                                himnosRepertorioArrayList.remove(position);
                                // notifyItemRemoved animates the row out; notifyItemRangeChanged
                                // then rebinds the rows that moved up, so their listeners use
                                // current positions.
                                notifyItemRemoved(position);
                                notifyItemRangeChanged(position, himnosRepertorioArrayList.size());
                                break;
                        }
                        // Returning true marks every menu click as handled.
                        return true;
                    }
                });
                menu.show();
            }
        });
    }
    /**
     * Same delete sequence as the menu's delete entry, but it runs only after the user confirms.
     */
    private void alertConfirmar(final int id, final viewHolderHimnosRepertorio holder){
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("¿Seguro desea eliminar este Himno del repertorio?");
            builder.setTitle("Eliminar Himno del repertorio");
            builder.setIcon(android.R.drawable.ic_menu_delete);
            builder.setPositiveButton("Si, Eliminar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    consultasHimnosRepertorio.eliminar(id);
                    int position = holder.getAdapterPosition();
                    himnosRepertorioArrayList.remove(position);
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position, himnosRepertorioArrayList.size());
                }
            });
            builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Cancelling closes the dialog without touching the database or the list.
                    dialogInterface.cancel();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
    }
    @Override
    public int getItemCount() {
        // The count follows the list, so it drops by one after each deletion.
        return himnosRepertorioArrayList.size();
    }

    /**
     * Looks up the card's views once; view is the card container that receives the open tap.
     */
    public class viewHolderHimnosRepertorio extends RecyclerView.ViewHolder {
        private TextView tvNota, tvTitulo, tvCategoria;
        private ImageView imgEliminar;
        private RelativeLayout view;
        public viewHolderHimnosRepertorio(@NonNull View itemView) {
            super(itemView);
            tvNota = itemView.findViewById(R.id.tvNota);
            tvTitulo = itemView.findViewById(R.id.tvTitulo);
            tvCategoria = itemView.findViewById(R.id.tvCategoria);
            imgEliminar = itemView.findViewById(R.id.imgEliminar);
            view = itemView.findViewById(R.id.card_contenedor);
        }
    }
}
