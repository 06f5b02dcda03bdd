package com.selretra.gui;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.selretra.clasescontrol.ItemTabInterface;

//control fragment que monta en cada posición de una tab un layaout
public class OthelloSlidingTabsFragment extends Fragment {


    public interface SlidingTabInterface
    {
        public static interface OnSlidingTabInterfaceListener {
            public int OnGetLayoutItemPositionInterfaceListener(int tab);
        }
    }


    private static final  String POSICION_ACTUAL="posicion";
    private static final  String LAYOUT_ACTUAL="layaoutid";
    private int posicion;
    private int layoutid;
    View vista=null;
    /**
     * These are static, so every tab uses the listeners passed to the most recent NuevaTab. They
     * are not stored in the arguments.
     */
    private static ItemTabInterface.OnItemTabInterfaceCreatedViewListener callback;
    private static SlidingTabInterface.OnSlidingTabInterfaceListener callbackLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         Bundle args = getArguments();
        // The fragment must be created through NuevaTab, otherwise getArguments() returns null.
        posicion = args.getInt(POSICION_ACTUAL);
        layoutid = args.getInt(LAYOUT_ACTUAL);
    }

    public static OthelloSlidingTabsFragment NuevaTab(int tabposicion,int layout,ItemTabInterface.OnItemTabInterfaceCreatedViewListener ncallback,SlidingTabInterface.OnSlidingTabInterfaceListener callbackl) {
        OthelloSlidingTabsFragment fragment = new OthelloSlidingTabsFragment();
        Bundle args = new Bundle();
        args.putInt(POSICION_ACTUAL, tabposicion);
        args.putInt(LAYOUT_ACTUAL, layout);
        fragment.setArguments(args);
        callback = ncallback;
        callbackLayout = callbackl;
        return fragment;
    }




    public View CrearView() {

        // The layout resource is asked from callbackLayout for this position. Without it (the
        // fragment restored after the process was lost) the layout given to NuevaTab is used.
        int  layoutTab = callbackLayout != null ? callbackLayout.OnGetLayoutItemPositionInterfaceListener(posicion) : layoutid;
        // Inflate the layout for this fragment
        FrameLayout.LayoutParams lpVisible = new FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.MATCH_PARENT);
        //asigna layoutparams

        FrameLayout marco= new FrameLayout(getActivity());

        marco.setLayoutParams(lpVisible);

        //asigan un margen de 8dp
        int margin =(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        lpVisible.setMargins (margin,margin,margin,margin);

        //añade el layaout cargado
        LayoutInflater inflaterCargador = getActivity().getLayoutInflater();
        // Inflating with attachToRoot false keeps the layout's own params resolved against the
        // FrameLayout. The layout root must be a RelativeLayout.
        RelativeLayout vista= (RelativeLayout) inflaterCargador.inflate(layoutTab, marco, false);
        marco.addView(vista);
        return marco;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //crea el layaout
        vista=CrearView();

        //puede crear el layaout dependiendo de la posicion
        if (callback != null) {
            // The listener receives the outer FrameLayout, not the inflated RelativeLayout.
            callback.OnItemTabInterfaceCreatedView(posicion, vista);
        }
        return vista;
    }


}
