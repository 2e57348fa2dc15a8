/*
 * Opens a dialog that reuses the create-repertoire layout to rename an existing repertoire. editar
 * fills the field with the current title, and the button checks that the entry is not empty. It
 * then saves through ConsultasRepertorio.editarRepertorio with the id, the new title and the
 * current time. Finally it closes the dialog, finishes the host activity and starts it again with
 * the same intent.
 */
package com.dormezo.himnarioadoracion.includes;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.google.android.material.textfield.TextInputLayout;
import com.dormezo.himnarioadoracion.BDSQLITE.ConsultasRepertorio;
import com.dormezo.himnarioadoracion.R;

import java.util.Date;

public class FormularioEditarRepertorio {

    ConsultasRepertorio consultasRepertorio;

    Cursor fila;

    Activity activity;

    public FormularioEditarRepertorio(Activity activity) {

        this.activity=activity;
        consultasRepertorio = new ConsultasRepertorio(activity);

    }

    public void editar(int id,String titulo){

        Dialog dialogRepertorio = new Dialog(activity);
        dialogRepertorio.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogRepertorio.setContentView(R.layout.formulario_crear_repertorio);
        dialogRepertorio.setCancelable(true);
        Window window = dialogRepertorio.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextInputLayout etTitulo = dialogRepertorio.findViewById(R.id.titulo_repertorio);
        Button btn = dialogRepertorio.findViewById(R.id.btnRegistrarRepertorio);



        etTitulo.getEditText().setText(titulo);


        btn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                String tituloIngresado = etTitulo.getEditText().getText().toString();

                // Only an empty string is rejected, so a title made only of spaces is saved.
                if (tituloIngresado.isEmpty()){
                    etTitulo.setError("Debe ingresar el título");
                }else {

                    // new Date().getTime() passes the current time in milliseconds since the epoch
                    // as the third argument.
                    consultasRepertorio.editarRepertorio(id,tituloIngresado,new Date().getTime());

                    // The dialog is dismissed before finish so its window is not left attached to
                    // a finishing activity.
                    dialogRepertorio.dismiss();
                    activity.finish();
                    activity.startActivity(activity.getIntent());
                }

            }
        });




        dialogRepertorio.show();

    }
}
