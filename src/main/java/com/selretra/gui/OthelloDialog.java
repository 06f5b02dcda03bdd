/*
 * Shows a two-button confirmation dialog with a title and message, and reports which button was
 * pressed to a listener, together with the dialog's id and an opaque data object.
 */
package com.selretra.gui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.selretra.clasescontrol.OthelloDialogInterface;
import com.selretra.othellogui.R;

public class OthelloDialog extends Dialog implements android.view.View.OnClickListener {

    Activity actividad;
    OthelloDialogInterface.OnOthelloDialogButtonClickListener callback;
    String Titulo;
    String Info;
    int IDDialog;
    Object Data;


    public OthelloDialog(Activity av,
                         OthelloDialogInterface.OnOthelloDialogButtonClickListener call,
                         int id,String titulo,String info,Object data)
    {
        super(av);
        actividad =av;
        //Interfaz de llamada.
        Titulo=titulo;
        Info=info;
        callback= call;
        IDDialog =id;
        Data=data;
        // Runs last because it reads Titulo and Info, which must already be assigned.
        MontarDialog();
    }

    private void MontarDialog()
    {
        // deshabilitar el titulo por defecto
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must come before setContentView; Android rejects window features
        // requested after the content is set.
        setContentView(R.layout.othello_dialog);
        //
        Button BtAceptar=(Button)findViewById(R.id.Bt_OthelloDialogAceptar);
        Button BtCancelar=(Button)findViewById(R.id.Bt_OthelloDialogCancelar);
        TextView LbTitulo=(TextView)findViewById(R.id.Lb_OthelloDialogTitle);
        TextView EDInfo=(TextView)findViewById(R.id.Ed_OthelloDialogInfo);
        BtAceptar.setOnClickListener(this);
        BtCancelar.setOnClickListener(this);
        //Asigna el titulo del formulario y el mensaje
        LbTitulo.setText(Titulo);
        EDInfo.setText(Info);
    }


    @Override
    public void onClick(View v) {

        // Only the two buttons use this listener, so any view other than Aceptar means cancel
        // (false).
        boolean respuesta = (v.getId()==R.id.Bt_OthelloDialogAceptar)?true:false;
        // The dialog is not dismissed here. The callback receives the dialog itself, plus IDDialog
        // and Data, to tell calls apart and to close it.
        callback.onOthelloDialogButtonClick(this,respuesta,IDDialog,Data);
    }

    }
