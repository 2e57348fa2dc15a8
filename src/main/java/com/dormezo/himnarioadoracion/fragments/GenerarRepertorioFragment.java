package com.dormezo.himnarioadoracion.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.gson.Gson;
import com.dormezo.himnarioadoracion.BDSQLITE.ConsultasHimnos;
import com.dormezo.himnarioadoracion.BDSQLITE.ConsultasHimnosRepertorio;
import com.dormezo.himnarioadoracion.BDSQLITE.ConsultasRepertorio;
import com.dormezo.himnarioadoracion.R;
import com.dormezo.himnarioadoracion.adapters.HimnosAgregarRepertorioAdapter;
import com.dormezo.himnarioadoracion.adapters.HimnosRepertorioAdapter;
import com.dormezo.himnarioadoracion.includes.CompartirRepertorio;
import com.dormezo.himnarioadoracion.includes.FormularioEditarRepertorio;
import com.dormezo.himnarioadoracion.model.Himnos;
import com.dormezo.himnarioadoracion.model.HimnosRepertorio;
import com.dormezo.himnarioadoracion.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the hymns of one repertoire, chosen by the "id" argument. From here hymns can be added
 * from the general list, all of them removed, the list reordered by dragging, shared as a JSON
 * text file or imported from one.
 */
public class GenerarRepertorioFragment extends Fragment {
    private static final int PERMISSION_REQUEST_STORAGE = 100;
    FloatingActionButton fab_agregar, fab_eliminar;
    private RecyclerView recyclerView;
    private HimnosRepertorioAdapter adapter;
    private ConsultasHimnosRepertorio consultasHimnosRepertorio;
    private ConsultasHimnos consultasHimnos;
    private ConsultasRepertorio consultasRepertorio;
    private ArrayList<HimnosRepertorio> himnosRepertorioArrayList;
    private FormularioEditarRepertorio editarRepertorio;
    private CompartirRepertorio compartirRepertorio;
    private Cursor fila;
    private int id;
    private String titulo, json;
    private static String leerarchivo;
    private static final int READ_REQUEST_CODE = 42;
    TextView tvinformativo;
    ArrayList<Himnos> himnosLista = new ArrayList<>();
    ArrayList<String> arrayList;
    HimnosAgregarRepertorioAdapter adapterLista;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        consultasRepertorio = new ConsultasRepertorio(getActivity());
        consultasHimnosRepertorio = new ConsultasHimnosRepertorio(getActivity());
        editarRepertorio = new FormularioEditarRepertorio(getActivity());
        compartirRepertorio = new CompartirRepertorio(getContext());
        himnosRepertorioArrayList = new ArrayList<>();
        consultasHimnos = new ConsultasHimnos(getActivity());

        return inflater.inflate(R.layout.fragment_generar_repertorio, container, false);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        Bundle b = getArguments();//recibo la informacion del bundle
        // The arguments bundle must be set before the view is created, or b is null here; getInt
        // gives 0 when "id" is absent.
        id = b.getInt("id"); //obtengo el id del repertorio
        titulo = b.getString("titulo");

        //configuro el recyclerview
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        tvinformativo = view.findViewById(R.id.tvinformativo);

        //llamo a mi objeto touch helper para manejar mover y swipe de los items
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        //configurar el fab menu
        FloatingActionsMenu fab_menu = view.findViewById(R.id.menu_fab);
        fab_agregar = view.findViewById(R.id.accion_agregar);
        fab_agregar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mostrarLista(); //cargo el lsitado de cantos
                fab_menu.collapse(); //cierro el fab
            }
        });

        fab_eliminar = view.findViewById(R.id.accion_eliminar);
        fab_eliminar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertConfirmarEliminarHimnosRepertorio(id);//elimino todos los himnos del repertorio
                fab_menu.collapse(); //cierro el fab
            }
        });

        //llenar la lista de los himnos guardados en ese repertorio
        llenarLista(id);
    }

    /**
     * Drag flags UP and DOWN allow reordering, and swipe flags are 0, so ItemTouchHelper never
     * swipes and onSwiped stays empty.
     */
    ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.DOWN | ItemTouchHelper.UP, 0) {

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {

            //configurar el adaptador con los datos de la lista
            int position_dragged = viewHolder.getAdapterPosition();
            int position_target = target.getAdapterPosition();

            //configurar adaptador para el drag and drop
            Collections.swap(himnosRepertorioArrayList, position_dragged, position_target);
            recyclerView.getAdapter().notifyItemMoved(position_dragged, position_target);

            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

        }
    };

    //metodo limpiar la lista original del repertorio
    public void limpiarLista() {
        // This empties the list in place and keeps the same reference.
        himnosRepertorioArrayList.clear(); //limpiar el arraylist original
    }

    //adaptador para el recyclerview original
    public void iniciarAdaptador() {
        // The adapter is built over the current list reference, so it must be rebuilt whenever
        // himnosRepertorioArrayList is reassigned.
        adapter = new HimnosRepertorioAdapter(getActivity(), himnosRepertorioArrayList);
        recyclerView.setAdapter(adapter);

    }

    //llenar la lista con los datos de la bd
    private void llenarLista(int id) {
        try {
            // This assigns a new list object, which is why iniciarAdaptador has to follow.
            himnosRepertorioArrayList = consultasHimnosRepertorio.consultarLista(id); //consultar los himnos en la base de datos
            iniciarAdaptador();

            // This is a snapshot taken at load time; sharing sends this string, so it reflects the
            // order and content of the last llenarLista.
            json = new Gson().toJson(himnosRepertorioArrayList);

            //consultar si la lista tiene himnos
            if (consultasHimnosRepertorio.consultarSiExisteLista(id)) {
                fab_eliminar.setVisibility(View.VISIBLE);
                tvinformativo.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), "No se pudo cargar", Toast.LENGTH_SHORT).show();
            Log.i("NOLISTAFAV", String.valueOf(e.getMessage()));
        }
    }

    //opciones del menu
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_compartir_repertorio:
                // For example, titulo "Domingo" gives "REPER_HN_Domingo.txt". The same name is
                // used to write the file and then to share it.
                String nombre_archivo = "REPER_HN_" + titulo + ".txt";
                compartirRepertorio.generarArchivoTXT(nombre_archivo, json);
                compartirRepertorio.compartirArchivo(nombre_archivo);
                return true;
            case R.id.menu_cargar_repertorio:
                //verificar los permisos de la memoria antes de abrir el explorador
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (getActivity().checkSelfPermission(
                            android.Manifest.permission.READ_EXTERNAL_STORAGE) !=
                            PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_STORAGE);
                        // Up to Android 12 the picker opens once the permission is granted. From
                        // Android 13 on it is never granted, and the picker needs none.
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                            return true;
                        }
                    }
                }
                abrirExplorador();
                return true;
            case R.id.menu_editar_repertorio:
                fila = consultasRepertorio.consultarRepertorio(id);
                // Only the first row is used; if no row matches id, nothing is edited.
                if (fila.moveToFirst()) {
                    String nombre_repertorio = fila.getString(1);
                    editarRepertorio.editar(id, nombre_repertorio);
                }
                fila.close();
                return true;
            case R.id.menu_eliminar_repertorio:
                alertConfirmar(id);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //Alerta para mostrar el listado general y agregar cantos al repertorio
    private void mostrarLista() {
        // This drops the results left over from the previous time the dialog was opened.
        himnosLista.clear();

        //creo mi dialogo
        final Dialog dialogRepertorio = new Dialog(getActivity());
        dialogRepertorio.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogRepertorio.setContentView(R.layout.lista_himnos_agregar_a_repertorio);
        // The dialog is not cancelable, so btnCancelar is the only way out, and it also reloads
        // the repertoire so hymns added here show up.
        dialogRepertorio.setCancelable(false);

        Window modalDialog = dialogRepertorio.getWindow();
        modalDialog.setLayout(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        modalDialog.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //llamo a mi recyclerview
        RecyclerView recyclerViewListado = (RecyclerView) dialogRepertorio.findViewById(R.id.lvhimnos);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerViewListado.setLayoutManager(linearLayoutManager);


        //listener del edittext
        EditText etBuscar = (EditText) dialogRepertorio.findViewById(R.id.etBuscar);
        etBuscar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                himnosLista.clear();
                // Each change to the text runs a new query and builds a fresh adapter; clearing
                // the box passes "" to busquedaGeneral.
                himnosLista = consultasHimnos.busquedaGeneral(String.valueOf(s));
                adapterLista = new HimnosAgregarRepertorioAdapter(getActivity(), himnosLista, id);
                recyclerViewListado.setAdapter(adapterLista);//configuro el adaptador del recyclerview
            }
        });

        //armo el listado de elementos
        himnosLista = consultasHimnos.consultarListaAgregarRepertorio();

        // The adapter is given the repertoire id along with the hymns.
        adapterLista = new HimnosAgregarRepertorioAdapter(getActivity(), himnosLista, id);
        recyclerViewListado.setAdapter(adapterLista);


        //accion al boton cancelar
        ImageButton btnCancelar = (ImageButton) dialogRepertorio.findViewById(R.id.btnCancelar);
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogRepertorio.dismiss();
                // The old list is cleared through the current adapter before llenarLista loads a
                // new list and adapter.
                clearList();
                llenarLista(id); //repintar loa datos

            }
        });

        dialogRepertorio.show();
    }

    //Alerta de advertencia para eliminar todo el repertorio
    private void alertConfirmar(int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("¿Seguro desea eliminar este Repertorio?");
        builder.setTitle("Eliminar Repertorio");
        builder.setIcon(android.R.drawable.ic_menu_delete);
        //configurar boton si
        builder.setPositiveButton("Si, Eliminar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                //ejecutar una consulta que verifique si la lista de repertorio esta vacia o no
                if (consultasRepertorio.eliminarRepertorio(id) > 0) {
                    if (consultasHimnosRepertorio.consultarSiExisteLista(id)) {
                        //si la consulta dice que hay himnos los elimino armo de nuevo la lista
                        if (consultasHimnosRepertorio.eliminarPorIdRepertorio(id) > 0) {
                            //cierro esta actividad
                            getActivity().finish();
                            //redirijo a la activida principal
                            getActivity().startActivity(getActivity().getIntent());
                        }
                    } else {
                        //redirijo a la activida principal
                        getActivity().finish();
                        getActivity().startActivity(getActivity().getIntent());
                    }
                }

            }
        });
        //configurar boton cancelar
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    //Alerta de advertencia para eliminar todos los himnos del repertorio
    private void alertConfirmarEliminarHimnosRepertorio(int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("¿Seguro desea eliminar todos los himnos de este repertorio?");
        builder.setTitle("Eliminar Himnos del repertorio");
        builder.setIcon(android.R.drawable.ic_menu_delete);
        //configurar boton si
        builder.setPositiveButton("Si, Eliminar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                //elimino por ID de repertorio
                if (consultasHimnosRepertorio.eliminarPorIdRepertorio(id) > 0) {
                    clearList();
                    llenarLista(id); //repinto la lista vacia y su json para compartir
                }
            }
        });
        //configurar boton cancelar
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    //metodo para borrar la lista
    private void clearList() {
        //borrar la lista
        this.himnosRepertorioArrayList.removeAll(this.himnosRepertorioArrayList);
        adapter.notifyDataSetChanged(); //informo al adaptador que eliminé todos los elementos
        recyclerView.setAdapter(adapter); //vuelvo a asignar el adaptador a la lista
    }

    //llamada a tomar un archivo desde el explorador de archivos
    private void abrirExplorador() {
        // The picker returns its result to onActivityResult under READ_REQUEST_CODE (42).
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

        // Filter to only show results that can be "opened", such as a
        // file (as opposed to a list of contacts or timezones)
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        // Filter to show only text files
        intent.setType("text/plain");

        startActivityForResult(intent, READ_REQUEST_CODE);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_STORAGE) {
            // Only one permission is requested, so its result is at index 0.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getActivity(), "Permiso concedido", Toast.LENGTH_SHORT).show();
                abrirExplorador();
            } else {
                Toast.makeText(getActivity(), "No has concedido los permisos de almacenamiento", Toast.LENGTH_SHORT).show();
            }
        }
    }


    //obtener con nombre del archivo seleccionado
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // Other request codes, and a cancelled picker, go on to super.
        if (requestCode == READ_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            try {
                //uri del recurso
                Uri uri = resultData.getData();
                // The picked content Uri is turned into a File whose path leerArchivoTXT reads.
                File file = FileUtil.from(getContext(), uri);

                // leerarchivo is static, so it is shared by every instance of this fragment until
                // the next import.
                leerarchivo = compartirRepertorio.leerArchivoTXT(file.toString());
                //registrar el repertorio
                registrarRepertorio();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "No se pudo cargar", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, resultData);
        }

    }

    //registrar los himnos del arrayjson en la tabla repertorio
    private void registrarRepertorio() {
        try {
            // Expects a JSON array of objects with the keys numero, titulo, himno, numerotono,
            // tipo, nota, tono, autor, url and origen, where numero and numerotono are integers.
            JSONArray jsonArray = new JSONArray(leerarchivo);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                // Each object is inserted into the current repertoire id, not a new one. A missing
                // key or a wrong type throws JSONException and stops the loop, and rows inserted
                // before it stay.
                if (consultasHimnosRepertorio.insertar(object.getInt("numero"),
                        object.getString("titulo"),
                        object.getString("himno"),
                        object.getInt("numerotono"),
                        object.getString("tipo"),
                        object.getString("nota"),
                        object.getString("tono"),
                        object.getString("autor"),
                        object.getString("url"),
                        object.getString("origen"),
                        id) > 0) {
                    // The list is cleared and reloaded after every successful insert.
                    clearList();
                    llenarLista(id); //vuelvo a pintar la lista
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("err", e.getMessage());
            Toast.makeText(getActivity(), "No se pudo cargar", Toast.LENGTH_SHORT).show();
        }
    }
}
