/*
 * Shows hymn records in a RecyclerView. The records come from six parallel string lists, where
 * index i in every list describes the same hymn. Each bind fills a row from one index and shows
 * the delete button to the author or the administrator, comparing the row's usuario with the
 * "correo" value stored in the "myPreferences" preferences. Confirming deletion removes the child
 * keyed by that row's id under the "Himnos" node in Firebase Realtime Database. On success the
 * host ListaAgregados activity is restarted so the list reloads. Row taps and long taps go to a
 * ViewHolder.ClickListener registered through setOnClickListener.
 */
package com.dormezo.himnarioadoracion.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.dormezo.himnarioadoracion.ListaAgregados;
import com.dormezo.himnarioadoracion.R;

import java.util.ArrayList;

public class AgregadosAdapter extends RecyclerView.Adapter<AgregadosAdapter.SearchViewHolder> {
    Context context;
    DatabaseReference databaseReference;
    /**
     * Parallel lists kept by reference; getItemCount uses fullTitulo's size, so every other list
     * must be at least as long or a bind will throw.
     */
    ArrayList<String> fullId, fullTitulo, fullHimno, fullUsuario, fullFecha, fullUrl;
    /**
     * Typed as ViewHolder.ClickListener, so callers pass that interface to setOnClickListener; it
     * must be set before rows are tapped, because the row handlers call it directly.
     */
    private ViewHolder.ClickListener mClickListener;
    SharedPreferences mPref;
    SharedPreferences.Editor editor;

    public AgregadosAdapter(Context context, ArrayList<String> fullId,ArrayList<String> fullUsuario,
                               ArrayList<String> fullTitulo,ArrayList<String> fullHimno,
                               ArrayList<String> fullFecha, ArrayList<String> fullUrl) {

        this.context = context;
        this.fullId = fullId;
        this.fullUsuario= fullUsuario;
        this.fullTitulo = fullTitulo;
        this.fullHimno = fullHimno;
        this.fullFecha = fullFecha;
        this.fullUrl = fullUrl;
        // The preferences are opened once here but read again on every bind, so an email saved
        // later applies the next time a row is bound.
        mPref = context.getSharedPreferences("myPreferences", Context.MODE_PRIVATE);
        editor = mPref.edit();
        // Deletions address children of this node by hymn id.
        databaseReference = FirebaseDatabase.getInstance().getReference("Himnos");
    }



    @Override
    public AgregadosAdapter.SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fila, parent, false);
        return new AgregadosAdapter.SearchViewHolder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull AgregadosAdapter.SearchViewHolder holder, int position) {
        holder.full_id.setText(fullId.get(position));
        holder.full_titulo.setText(fullTitulo.get(position));
        holder.full_himno.setText(fullHimno.get(position));
        holder.full_usuario.setText(fullUsuario.get(position));
        holder.full_fecha.setText(fullFecha.get(position));
        holder.full_url.setText(fullUrl.get(position));

        // Read per bind rather than cached, so the visibility check reflects the current stored
        // email.
        String correo = mPref.getString("correo", "");
        // only the author of the hymn or the administrator may delete it
        if (correo.equals(fullUsuario.get(position)) || correo.equals("admin@mail.example")){
            // Both branches set visibility because holders are recycled; without the else a reused
            // row would keep the button from a previous item.
            holder.btnEliminar.setVisibility(View.VISIBLE);
        } else {
            // GONE also frees the button's space in the row layout.
            holder.btnEliminar.setVisibility(View.GONE);
        }
        // Replaced on every bind, so the listener always carries the id of the item currently
        // shown in this holder.
        holder.btnEliminar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEliminarHimno(fullId.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The item count comes from the title list alone.
        return fullTitulo.size();
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder {
        TextView full_id, full_titulo,full_himno,full_usuario, full_fecha, full_url;
        ImageButton btnEliminar;

        public SearchViewHolder(View itemView) {
            super(itemView);
            full_id = itemView.findViewById(R.id.tvid);
            full_titulo = itemView.findViewById(R.id.tvtitulo);
            full_himno = itemView.findViewById(R.id.tvhimno);
            full_usuario = itemView.findViewById(R.id.tvusuario);
            full_fecha = itemView.findViewById(R.id.tvfecha);
            full_url = itemView.findViewById(R.id.tvurl);
            btnEliminar = itemView.findViewById(R.id.btnEliminar);
            // Reports getAdapterPosition at tap time, so the position stays correct after the list
            // shifts.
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
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        }
    }
    public interface ClickListener{
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);

    }

    public void setOnClickListener(ViewHolder.ClickListener clickListener){
        mClickListener = clickListener;
    }

    /**
     * Asks for confirmation and only then issues the remote delete for idhimno.
     */
    private void dialogEliminarHimno(String idhimno) {
        new AlertDialog.Builder(context)
                .setTitle("Eliminar Himno")
                .setMessage("¿Seguro desea eliminar este himno?")
                .setIcon(R.mipmap.ic_launcher)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // An empty id sends no request and leaves the dialog with no further
                        // effect.
                        if (!idhimno.isEmpty()){
                            // removeValue runs asynchronously, and the outcome is handled only in
                            // the completion callback.
                            databaseReference.child(idhimno).removeValue().addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    if (task.isSuccessful()) {
                                        // Finishing and then starting the activity with its own
                                        // intent rebuilds the screen, which reloads the list
                                        // without the deleted hymn; the casts require the context
                                        // to be a ListaAgregados.
                                        Toast.makeText(context, "Se eliminó el himno", Toast.LENGTH_SHORT).show();
                                        ((ListaAgregados)context).finish();
                                        ((ListaAgregados)context).startActivity( ((ListaAgregados)context).getIntent());
                                    } else {
                                        // On failure the list and the remote data stay as they
                                        // were.
                                        Toast.makeText(context, "No se ha podido eliminar", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling only closes the dialog; nothing is deleted.
                        dialog.cancel();
                    }
                })
                .show();

    }
}
