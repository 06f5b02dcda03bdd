/*
 * Groups shared record types and coded enums: the nested static classes hold only public fields
 * with no logic, and each enum wraps an explicit int or String code that the records store instead
 * of the constant itself. The only behaviour is in static lookup methods on a few enums, which
 * translate between a code, a localized string resource read through an Android Context, and, for
 * AppNotificaciones, a drawable resource or a fixed id string. Each lookup tests the constants one
 * at a time with equals or ==, returns the first match, and falls back to a sentinel (-1, 0, an
 * empty string or a fixed message) when nothing matches. Records refer to each other by type, for
 * example Currency for amounts and lists of line, charge and tax records inside RsvComanda.
 */
package com.selretra.clasesothello;

import android.content.Context;
import android.content.pm.ActivityInfo;

import java.security.KeyPair;
import java.util.Date;
import java.util.List;

/**
 * Serves only as a namespace: it has no fields or methods of its own and every nested type is
 * static, so the nested types are created without any ClasesGenerales instance.
 */
public class ClasesGenerales {

    /**
     * Temperatures, precipitation probability and humidity are held as text, so any comparison or
     * arithmetic needs parsing first; estadoCielo alone is numeric, and nothing here keeps it in
     * step with the separate cieloDescrip string.
     */
    public static class WeekWeather {
        public String temperaturaActual;
        public String tempMaxima;
        public String tempMinima ;
        public int estadoCielo;
        public String cieloDescrip;
        public String probPrecipitacion;
        public String humedad;
        public String provincia;
        public String dia;
    }

    /**
     * Codes 0 to 2 happen to equal the ordinals, but callers read estado; reordering the constants
     * would change ordinal() while estado stays the same, so store estado rather than ordinal().
     */
    public enum EstadoNotificacionDevice{
        Enviado(0),
        Visto(1),
        Descartado(2);

        public int estado;

        private EstadoNotificacionDevice(int estado){
            this.estado=estado;
        }
    }

    /**
     * FENVIO and FVISTO are Date references and stay null until set; FEnvioFormateada is an
     * independent String, so changing FENVIO does not update it.
     */
    @DataContrato(NameSpace = "")
    public static  class NotificacionDevice {
        public int ID_MSJ_PUSH  ;
        public int ID_REF ;
        public int ID_PUESTO_CREA ;
        public String APPLICATION_ID ;
        public int ID_PUESTO ;
        public Date FENVIO ;
        public Date FVISTO  ;
        public String TEXTO ;
        public int Estado ;
        public int ID_USUARIO_CREA ;
        public int ID_USUARIO_VISTO  ;
        public int SUB_REF ;
        public String TIPO_REF  ;
        public String Titulo;
        public String NombreUsuarioCrea ;
        public String FEnvioFormateada  ;
    }

    /**
     * Codes run from 1 to 8 and are what every lookup below returns or tests; no constant has 0 or
     * -1, so the fallbacks those lookups use cannot be mistaken for a real app.
     */
    public enum AppNotificaciones{
        TpvApp(1),
        TpvConnect(2),
        HouseKeeping(3),
        Manager(4),
        Visor(5),
        MantenimientoApp(6),
        Front(7),
        Spa(8);

        public int code;

        private AppNotificaciones(int code){
            this.code=code;
        }

        /**
         * Loads each display string from resources in the context's current locale and compares it
         * to nombre exactly, case included; nombre equal to the TechnicalService text returns 6. A
         * null nombre matches nothing, because equals is called on the resource string, and yields
         * -1, while the context itself must be non-null. If two resources held the same text, the
         * earlier check would win.
         */
        public static int  getCodigoAppSegunNombre(Context context, String nombre) {
            if (context.getString(R.string.TpvApp).equals(nombre)) return TpvApp.code;
            if (context.getString(R.string.TpvConnect).equals(nombre)) return TpvConnect.code;
            if (context.getString(R.string.HouseKeeping).equals(nombre)) return HouseKeeping.code;
            if (context.getString(R.string.Manager).equals(nombre)) return Manager.code;
            if (context.getString(R.string.BillingViewer).equals(nombre)) return Visor.code;
            if (context.getString(R.string.TechnicalService).equals(nombre)) return MantenimientoApp.code;
            if (context.getString(R.string.Front).equals(nombre)) return Front.code;
            if (context.getString(R.string.SpaWellness).equals(nombre)) return Spa.code;

            return  -1;
        }

        /**
         * Compares applicationId against seven fixed strings and returns the matching code; when
         * none matches, or the argument is null, the result is 0 rather than the -1 the name
         * lookup uses, so callers must test for 0 here.
         */
        public static int  getCodigoAppSegunAplicationID(String applicationId) {
            if ("com.selretra.tpvtablet".equals(applicationId)) return TpvApp.code;
            if ("com.tpvconnect".equals(applicationId)) return TpvConnect.code;
            if ("com.gobernantatablet".equals(applicationId)) return HouseKeeping.code;
            if ("com.selretra.manager".equals(applicationId)) return Manager.code;
            if ("com.visortablet".equals(applicationId)) return Visor.code;
            if ("com.selretra.mantenimiento".equals(applicationId)) return MantenimientoApp.code;
            if ("com.selretra.spawellness".equals(applicationId)) return Spa.code;
            return 0;
        }

      /**
       * Builds the eight display names in a fixed order that is not the code order: index 0 is
       * HouseKeeping, whose code is 3, and index 3 is TpvApp, code 1. A position in this array is
       * therefore not a code; pass the chosen string to getCodigoAppSegunNombre to get one. Adding
       * an app means enlarging this array and extending every lookup together.
       */
      public static String[] GetStringsAppNotificaciones(Context context) {

            String []result=new String[8];

            result[0]=context.getString(R.string.HouseKeeping);
            result[1]=context.getString(R.string.Manager);
            result[2]=context.getString(R.string.TechnicalService);
            result[3]=context.getString(R.string.TpvApp);
            result[4]=context.getString(R.string.Front);
            result[5]=context.getString(R.string.TpvConnect);
            result[6]=context.getString(R.string.BillingViewer);
            result[7]=context.getString(R.string.SpaWellness);

            return result;
        }

        /**
         * Maps each of the eight codes to its avatar drawable and returns -1 for any other value,
         * such as the 0 that getCodigoAppSegunAplicationID gives for an unknown id; check for -1
         * before using the result as a resource id.
         */
        public static int getIconAppFromCodigo(int codigo) {
            if(codigo==TpvApp.code) return R.drawable.icon_tpv_avatar;
            if(codigo==TpvConnect.code) return R.drawable.icon_tpv_connect_avatar;
            if(codigo==HouseKeeping.code) return R.drawable.icon_gober_avatar;
            if(codigo==Manager.code) return R.drawable.icon_manager_avatar;
            if(codigo==Visor.code) return R.drawable.icon_visor_avatar;
            if(codigo==MantenimientoApp.code) return R.drawable.icon_mante_avatar;
            if(codigo==Front.code) return R.drawable.icon_front_avatar;
            if(codigo==Spa.code) return R.drawable.icon_spa_avatar;

            return -1;

        }

        /**
         * Works as the inverse of getCodigoAppSegunNombre: code 5 returns the BillingViewer text,
         * and passing that text back returns 5. An unmatched code returns an empty string, so the
         * result is never null.
         */
        public static String getNombreAppFromCodigo(Context context, int codigo) {

            if(codigo==TpvApp.code) return context.getString(R.string.TpvApp);
            if(codigo==TpvConnect.code) return context.getString(R.string.TpvConnect);
            if(codigo==HouseKeeping.code) return context.getString(R.string.HouseKeeping);
            if(codigo==Manager.code) return context.getString(R.string.Manager);
            if(codigo==Visor.code) return context.getString(R.string.BillingViewer);
            if(codigo==MantenimientoApp.code) return context.getString(R.string.TechnicalService);
            if(codigo==Front.code) return context.getString(R.string.Front);
            if(codigo==Spa.code) return context.getString(R.string.SpaWellness);

            return "";

        }

    }

    /**
     * No maps to 0 and Si to 1 through code, for int fields that store a yes or no answer.
     */
    public enum SiNo{
        No(0),
        Si(1);

        public int code;

        private SiNo(int code){
            this.code=code;
        }
    }

    //Las habitaciones pueden estar limpiar, sucias o inspeccionadas
    public enum LimpiezaHabi{
        Limpia(0),
        Sucia(1),
        Inspeccionada(2);

        public int code;

        private LimpiezaHabi(int code){
            this.code=code;
        }
    }

    /**
     * FBaja is a Date reference and is null until assigned, while the int ids default to 0.
     */
    @DataContrato(NameSpace = "")
    public static class TpvTarifas{
        public int  ID_TarifaTpv;
        public String Descripcion ;
        public int ID_Depto ;
        public Date FBaja ;
    }

    @DataContrato(NameSpace = "")
    public static class TpvCentroElab{
        public int ID_Centro_Elabora ;
        public String Cod_Centro_Elabora ;
        public String Descripcion ;
        public int ID_Impreso ;
        public int Modo ;
        public String Impresora;
    }

    /**
     * Holds its value in opc rather than code, so code written against the code field of the other
     * enums does not apply here; Ambos is 2.
     */
    public enum EnumTpvCentrosElabModos {
        Impresora(0),
        KitchenAssistant(1),
        Ambos(2);

        public int opc;

        private EnumTpvCentrosElabModos(int opc) {
            this.opc=opc;
        }
    }

    /**
     * Simple id and description pair: the no-argument constructor leaves ID at 0 and Descripcion
     * null, and the two-argument constructor sets both.
     */
    public static class TipoMantenimietos {

        public int ID ;
        public String Descripcion;

        public TipoMantenimietos(){

        }

        public TipoMantenimietos( int id, String descripcion ){

            this.ID = id;
            this.Descripcion = descripcion;

        }

    }

    public static class ImagenesCL {
        public String  grafico;
        public String  descripcion;
        public String clase_Ref ;

        public int iD_Rsv_Ref ;
        public int iD_Imagen ;

        public int iD_Cadena ;
        public int  tipo;
        public int  resource;
    }



    public static class ServicioCL {
        public String  nombre ;
        public int Resource ;
        public String descripcion;

        public String clase_Ref ;

        public int iD_Rsv_Ref ;
        public int iD_Cadena ;

        public int iD_Servicio ;
        public int tipo ;

        public int iD_Idioma ;
        public String descripcion_ISO ;
        public String nombre_ISO  ;
    }

    /**
     * imagenes and servicios are never initialized here, so they are null until assigned; iterate
     * them only after a null check.
     */
    public static class HabitacionCL {


        public int resource;
        public int iD_Hotel ;
        public int iD_Cadena ;
        public int descripcion;
        public String descripcion_ISO;
        public int detalle ;
        public String detalle_ISO;
        public int nombre;
        public String nombre_ISO;

        public int iD_Habitacion;
        public String codTipHabitPms;

        public int iD_Idioma ;
        public int descripcion_Corta ;
        public String descripcion_Corta_ISO;

        public List<ImagenesCL> imagenes;
        public List<ServicioCL> servicios ;


    }

    /**
     * Codes 0 to 2, numbered independently of TipoMantenimiento, whose codes start at 1.
     */
    public enum TipsMantZona {
        Habitaciones(0),
        ZonasComunes(1),
        ZonasPersonal(2);

        public int code;

        private TipsMantZona(int code){
            this.code=code;
        }
    }

    /**
     * Codes start at 1, so a default 0 in an int field names no maintenance type.
     */
    public enum TipoMantenimiento{
        Correctivo(1),
        Preventivo(2),
        NotaRecepcion(3);

        public int code;

        private TipoMantenimiento(int code){
            this.code=code;
        }

        /**
         * Returns the localized text for codes 1 to 3 and an empty string for anything else, for
         * example 0 or 4.
         */
        public static String getDescripTipoMantenimiento(Context context, int codigo) {
            if(codigo==Correctivo.code) return context.getString(R.string.Correctivo);
            if(codigo==Preventivo.code) return context.getString(R.string.Preventivo);
            if(codigo==NotaRecepcion.code) return context.getString(R.string.NotaRecepcion);

            return "";
        }
    }

    /**
     * Codes are spaced out (0, 1, 20, 50, 60, 70, 80, 100), so a value such as 30 names no state;
     * numeric order matches declaration order, so a test such as code < Cerrado.code is true for
     * every other state.
     */
    public enum EstadosMaintenance {

        Anulada(0),
        Anotacion(1),
        Abierto(20),
        DemoradoMaterial(50),
        DemoradoOtros(60),
        EnReparacion(70),
        Reparado(80),
        Cerrado(100);

        public int code;

        private EstadosMaintenance(int code){
            this.code=code;
        }

        //Devuelve la descripcion del texto en la aplicación
        public static String getDescripEstadosMantenimiento(Context context, int codigo) {
            // Unmatched codes, including values in the gaps between states, fall through to the
            // empty string at the end.
            if(codigo==Anulada.code) return context.getString(R.string.Anulada);
            if(codigo==Anotacion.code) return context.getString(R.string.Anotacion);
            if(codigo==Abierto.code) return context.getString(R.string.Abierto);
            if(codigo==DemoradoMaterial.code) return context.getString(R.string.DemoradoMaterial);
            if(codigo==DemoradoOtros.code) return context.getString(R.string.DemoradoOtros);
            if(codigo==EnReparacion.code) return context.getString(R.string.EnReparacion);
            if(codigo==Reparado.code) return context.getString(R.string.Reparado);
            if(codigo==Cerrado.code) return context.getString(R.string.Cerrado);

            return "";
        }

        //Devuelve codigo de estado segun texto
        public static int getCodigoEstadosMantenimiento(Context context, String descripcion) {
            // Matches descripcion against the localized texts exactly, so a string saved under one
            // language may no longer match after the device language changes and then yields -1; a
            // null descripcion also yields -1.
            if(context.getString(R.string.Anulada).equals(descripcion)) return Anulada.code;
            if(context.getString(R.string.Anotacion).equals(descripcion)) return Anotacion.code;
            if(context.getString(R.string.Abierto).equals(descripcion)) return Abierto.code;
            if(context.getString(R.string.DemoradoMaterial).equals(descripcion)) return DemoradoMaterial.code;
            if(context.getString(R.string.DemoradoOtros).equals(descripcion)) return DemoradoOtros.code;
            if(context.getString(R.string.EnReparacion).equals(descripcion)) return EnReparacion.code;
            if(context.getString(R.string.Reparado).equals(descripcion)) return Reparado.code;
            if(context.getString(R.string.Cerrado).equals(descripcion)) return Cerrado.code;

            return -1;
        }
    }

    /**
     * Same fields and constructors as TipoMantenimietos above but a distinct type, so an instance
     * of one cannot be assigned to the other without copying its fields.
     */
    public static class TipoMantenimientos{

        public int ID ;
        public String Descripcion;

        public TipoMantenimientos(){

        }

        public TipoMantenimientos( int id, String descripcion ){

            this.ID = id;
            this.Descripcion = descripcion;

        }

    }

    /**
     * The end date FFINHAB is a String rather than a Date, so sorting or comparing by it compares
     * text, not time.
     */
    @DataContrato(NameSpace = "http://schemas.datacontract.org/2004/07/HotelWCF.Maintenance")
    public static class MantParteDevice{

        public int ID_PARTE;
        public String MODULO ;
        public int ID_ESTADO ;
        public int ID_ZONA ;
        public int ID_ORIGEN ;
        public int ID_RESERVA;
        public int NUMHABIT ;
        public int TIPO ;
        public int ESTADOHABMANT ;
        public String DESCRIPCION ;
        public String MOTIVOHAB ;
        public String FFINHAB ;
        public int CANCELARCHECKIN ;
        public int ID_MOTIVO ;
        public String MOTIVO ;
        public String ZONA ;
        public String IMAGENPARTE ;

    }


    @DataContrato(NameSpace = "http://schemas.datacontract.org/2004/07/HotelWCF.Maintenance")
    public static class MantAccionDevice{
        public int ID_PARTE  ;
        public String DESCRIPCION ;
        public int ID_ESTADO ;
        public int Ensucia ;
    }

    @DataContrato(NameSpace = "")
    public static class CNF_MANT_MOTIVO{

        public int ID_MOTIVO;
        public String COD_MOTIVO ;
        public String DESCRIPCION ;
        public int TIPO ;
        public String Zonas ;
        public int Ensucia ;

    }

    @DataContrato(NameSpace = "")
    public static class CNF_MANT_ZONA{

        public int ID_ZONA;
        public String COD_ZONA ;
        public String DESCRIPCION ;
        public int TIPOZONA ;

    }

    @DataContrato(NameSpace = "")
    public static class HotelCnfHabitacion {

        public String Zona ;
        public String Descripcion ;
        public int ID_TipHabit ;
        public int NumHabit ;

    }

    @DataContrato(NameSpace = "")
    public static class ResultadoInformeReport {
        public String NombreInforme ;
        public String Resultado ;
    }

    /**
     * Modulus and Exponent are kept as Strings; building a key from them first needs both
     * converted to numbers, in whatever encoding the sender used.
     */
    public static class RSAKeyValue {
        public String  Modulus;
        public String Exponent;
    }

    /**
     * Carries the ciphertext both as bytes and as text, plus the IV; decrypting requires the same
     * IV that encryption used, so it must be kept with the ciphertext.
     */
    public static class AESEncryptResul {
        public String TextEncriptadoResul;
        public byte[] EncriptadoResul ;
        public byte[] IVResult;
    }

    /**
     * Negative codes -3 to -1 are connection failures shared with CodigosErrorUrlConexion, 1 is
     * success and 2 to 8 are login errors. ok is 1 here but 0 in ResultadoLogin, so the codes of
     * these two enums must not be mixed.
     */
    public enum ResultadoVerificacionLoginInterno {
        SinConexionServer(-3),
        ErrorWIFIServerNoValida(-2),
        SinConexionDefault(-1),
        Desconocido(0),
        ok(1),
        Error(2),
        ErrorNoExistePin(3),
        ErrorDatosAsociadosPin(4),
        SinClavePublica(5),
        ClavePublicaNoValida(6),
        IPBlock(7),
        ErrrorValidacionServer(8);

        public int code;

        private ResultadoVerificacionLoginInterno(int code){
            this.code=code;
        }

        /**
         * Covers every constant except Desconocido (0) and ok (1); those two and any unknown value
         * return the fixed text "Error no reconocido", which is not read from resources and so
         * does not change with the device language.
         */
        public static String getErrorTextFormat(Context context, int codigo) {
            if(codigo==SinConexionServer.code) return context.getString(R.string.SinConexionServer);
            if(codigo==ErrorWIFIServerNoValida.code) return context.getString(R.string.WIFISERVERNOTVALID);
            if(codigo==SinConexionDefault.code) return context.getString(R.string.SinConexionDefault);
            if(codigo==Error.code) return context.getString(R.string.ErrorGeneralLogin);
            if(codigo==ErrorNoExistePin.code) return context.getString(R.string.ErrorNoExistePin);
            if(codigo==ErrorDatosAsociadosPin.code) return context.getString(R.string.ErrorDatosAsociadosPin);
            if(codigo==SinClavePublica.code) return context.getString(R.string.SinClavePublica);
            if(codigo==ClavePublicaNoValida.code) return context.getString(R.string.ClavePublicaNoValida);
            if(codigo==IPBlock.code) return context.getString(R.string.IPBlock);
            if(codigo==ErrrorValidacionServer.code) return context.getString(R.string.ErrrorValidacionServer);

            return "Error no reconocido";
        }
    }

    /**
     * Its three negative codes reuse the values and string resources of
     * ResultadoVerificacionLoginInterno, so a code from either enum gets the same message from
     * either getErrorTextFormat.
     */
    public enum CodigosErrorUrlConexion {
        SinConexionServer(-3),
        ErrorWIFIServerNoValida(-2),
        SinConexionDefault(-1),
        Ok(1);

        public int code;

        private CodigosErrorUrlConexion(int code){
            this.code=code;
        }

        /**
         * Only -3, -2 and -1 have localized messages; Ok (1) and any other value return the fixed
         * fallback text.
         */
        public static String getErrorTextFormat(Context context, int codigo) {
            if(codigo==SinConexionServer.code) return context.getString(R.string.SinConexionServer);
            if(codigo==ErrorWIFIServerNoValida.code) return context.getString(R.string.WIFISERVERNOTVALID);
            if(codigo==SinConexionDefault.code) return context.getString(R.string.SinConexionDefault);

            return "Error no reconocido";
        }
    }

    /**
     * Codes start at 1, so each ordinal is one less than its code: Confirmada has ordinal 0 and
     * code 1, Bloq_Historico ordinal 12 and code 13. Store code, not ordinal().
     */
    public enum EstadosRSv {

        Confirmada(1),
        No_Confirmada(2),
        En_Espera(3),
        Anulada(4),
        Llegada(5),
        Salida(6),
        No_Show(7),
        Llegada_Parcial(8),
        Historico(9),
        Bloqueada(10),
        Bloq_Activo(11),
        Bloq_Terminado(12),
        Bloq_Historico(13);

        public int code;

        private EstadosRSv(int code) {
            this.code=code;
        }
    }

    /**
     * The value is held in tipo and starts at 1.
     */
    public enum TipoReserva {
        Individual(1),
        Grupo(2),
        Familiar(3);

        public int tipo;

        private TipoReserva(int tipo) {
            this.tipo=tipo;
        }
    }


    public enum NavegadorOpcGenerica {
        Mensajeria(0),
        Ajustes(1),
        Conexiones(2);

        public int code;

        private NavegadorOpcGenerica(int code) {
            this.code=code;
        }
    }

    public enum Orientacion {
        Portrait(0),
        Landscape(1);

        public int code;

        private Orientacion(int code) {
            this.code=code;
        }

        /**
         * Only code 0 gives portrait; every other int, including negative or out-of-range values,
         * falls through to landscape, so the method always returns one of the two ActivityInfo
         * constants.
         */
        public static int GetOrientacionAndroid(int codigo) {
            if(codigo==Portrait.code) return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

        }
    }

    /**
     * Values are held in opc, 0 to 4, in declaration order.
     */
    public enum AccionArchivoEnum {
        Mantener(0),
        Anadir(1),
        Sustituir(2),
        Eliminar(3),
        MantenerPorError(4);

        public int opc;

        private AccionArchivoEnum(int opc) {
            this.opc=opc;
        }
    }

    /**
     * Values are held in opc, 0 to 7, in declaration order.
     */
    public enum FormatoCuenta {
        Normal(0),
        Resumida(1),
        Agrupada(2),
        Compacta(3),
        PorCargo(4),
        Manual(5),
        PorNumHab(6),
        PorTipoHab(7);

        public int opc;

        private FormatoCuenta(int opc) {
            this.opc=opc;
        }
    }

    @DataContrato(NameSpace = "http://schemas.datacontract.org/2004/07/HotelWCF")
    public static class ZonasDevice{

        public String Zona;
    }

    /**
     * Bundles the CCnfUsuario record and the CUserHeader defined further down; both references are
     * null until assigned, and the header's Integer fields may be null as well.
     */
    public static class UsuarioConected {

        public CCnfUsuario UsarioDatos;
        public CUserHeader UserHeaderUser ;
        public int ColorApp ;
        public String NombreServicio;
        public  String PinConexion;

    }

    /**
     * Two negative codes come before 1 to 6 and no constant has 0, so a default 0 in an int field
     * matches none of these.
     */
    public enum MostrarEnVisor {
        OthelloErrorXml(-2),
        OthelloPin(-1),
        Facturas(1),
        FirmaParte(2),
        FirmaPasoHab(3),
        HabitacionAppCliente(4),
        FirmaJustificanteEstancia(5),
        FirmaContratoEventos(6);

        public int code;

        private MostrarEnVisor(int code) {
            this.code=code;
        }
    }

    public enum TipoEventVisorEnum {
        Directorio(0),
        Salon(1);

        public int code;

        private TipoEventVisorEnum(int code) {
            this.code=code;
        }
    }

    /**
     * Holds the image in two forms, Grafico as text and GraficoByte as raw bytes; nothing here
     * keeps the two consistent.
     */
    public static class ImageEventViewer {

        public int ID ;
        public String Nombre ;
        public String Grafico ;

        public byte[] GraficoByte ;
    }

    /**
     * The field AccionArchivo shares the class name, which Java allows because fields and types
     * are resolved separately; read it through an instance, as in a.AccionArchivo.
     */
    public static class AccionArchivo {

        public int ID_Archivo ;

        public String NombreBase ;
        public String NombreArchivo ;
        public String NombreAntiguoArchivo ;

        public int AccionArchivo ;
        public String Grafico ;

        public int AntiguaVersion ;
        public int NuevaVersion ;

    }

    public static class FR_Colores {

        public int ID_Color ;
        public int ID_Cadena ;
        public int ID_Hotel ;
        public int Color ;
        public int Tipo ;
        public String Descripcion ;

    }

    @DataContrato(NameSpace = "")
    public static class TpvAlarma{

        public int ID_Alarma;
        public String Descripcion ;

        public int Color  ;
        public int Tiempo ;
        public int Tipo ;

    }

    /**
     * Shares constant names with EstadosRSv but not their codes: Llegada is 4 here and 5 there,
     * Salida 5 against 6, and Bloqueada 6 against 10, so a number from one enum cannot be read
     * with the other.
     */
    public enum TipoCnfColorHotel {
        Confirmada(1),
        No_Confirmada(2),
        En_Espera(3),
        Llegada(4),
        Salida(5),
        Bloqueada(6);

        public int tipo;

        private TipoCnfColorHotel(int tipo) {
            this.tipo=tipo;
        }
    }

    /**
     * Ninguno has code 0, the value of an int left at its default.
     */
    public enum TipoAlarmaTpvKitchen {
        Ninguno(0),
        Visto(1),
        Servido(2),
        LlamarCamarero(3),
        Marchar(4);

        public int code;

        private TipoAlarmaTpvKitchen(int code) {
            this.code=code;
        }
    }

    /**
     * Visible is 0, so RsvComanda_LineaBase.Visible, when left at its default 0, compares equal to
     * Visible.valor.
     */
    public enum VisibilidadComandaLinea {
        Visible(0),
        NoVisible(1);

        public int valor;

        private VisibilidadComandaLinea(int valor) {
            this.valor=valor;
        }
    }

    /**
     * Niguna is 0 and Alta, Media, Baja follow as 1, 2, 3, so an ascending sort on tipo puts
     * Niguna before Alta, and among real priorities a lower number means higher priority.
     */
    public enum PrioridadLineaComanda {
        Niguna(0),
        Alta(1),
        Media(2),
        Baja(3);

        public int tipo;

        private PrioridadLineaComanda(int tipo) {
            this.tipo=tipo;
        }
    }

    @DataContrato(NameSpace = "http://schemas.datacontract.org/2004/07/HotelWCF")
    public static class DefinicionPermisoUsuarioDevice {
        public String Permiso;
        public int Permitido;
    }

    /**
     * The code is a one-letter String, so compare it with equals rather than ==, since a received
     * string can be a different object holding the same letter.
     */
    public enum TpvFacturacionVisibleBrutoNeto {
        SegunTarifa("T"),
        Bruto("B"),
        Neto("N");

        public String tipo;

        private TpvFacturacionVisibleBrutoNeto(String tipo) {
            this.tipo=tipo;
        }
    }

    @DataContrato(NameSpace = "")
    public static class Tpv_Familia{

        public String Cod_Familia;
        public String Descripcion ;
        public int ColorDef ;
        public int ID_Depto ;
        public int ID_Familia ;

    }

    /**
     * Flags such as Mascota, VIP and LlegadaHoy are ints rather than booleans; Tpv_LimiteRestante
     * is a Currency reference that stays null until set, so read its _Valor only after a null
     * check.
     */
    @DataContrato(NameSpace = "http://schemas.datacontract.org/2004/07/HotelWCF")
    public static  class RsvRackGobernanta{
        public String Titular ;
        public String TipoHabit ;
        public String Pax ;
        public int Estado;
        public Date FInicio ;
        public Date FFinal ;
        public int NumHabit ;
        public int ID_Linea_Habit ;
        public int Asistencia ;
        public int Supletorias ;
        public int Cunas ;
        public int Mascota ;
        public int VIP ;
        public int LateCheckOut ;
        public int SalidaHoy  ;
        public int LlegadaHoy ;
        public int Limpieza ;
        public int Otros ;
        public int Color ;
        public String Zona ;
        public int ID_Reserva ;
        public String DescripHab ;
        public int EstadoAuxiliar  ;
        public int TieneSalidaEntrada ;
        public int ConWarning  ;
        public String Fechas  ;
        public int Tipo_Rsv;
        public String Observac;

        public String Paquete;
        public Currency Tpv_LimiteRestante;
    }

    @DataContrato(NameSpace = "http://schemas.datacontract.org/2004/07/HotelWCF")
    public static class RsvAccesoTramo{

        public int ID_ESTANCIA;
        public int  ID_LINEA_ACCESO ;
        public int ID_RESERVA ;
        public Date FECHA ;
        public Date FREAL ;
        public int ID_USUARIO ;
        public int ID_DEPTO ;

        public int  CANTIDAD ;
        public int  ID_TRAMO  ;


    }

    /**
     * PreToken is a long, while PreTokenDeviceBase64 carries separate text. The int field
     * ResultadoLogin has the same name as the ResultadoLogin enum, so inside this class a bare
     * ResultadoLogin in an expression refers to the field, not the type.
     */
    public static class CPreloginDevice{

        public String PublicSessionKeyBase64;
        public String PreTokenDeviceBase64;
        public long PreToken;
        public String HMACSHABase64;

        public int ResultadoLogin  ;


    }

    /**
     * Consolidar, CajaCiega and Oblig_Comensales are Strings, not booleans, so their values are
     * compared as text.
     */
    @DataContrato(NameSpace = "")
    public static class CnfDeptoHotel {

        public int ID_Depto;
        public int ID_Hotel;
        public int ID_Cadena;
        public String Cod_Depto;
        public int Traspaso;
        public String Consolidar;
        public String CajaCiega;
        public int Area;
        public int Tarifa_Def;
        public int Tarifa_Def_2;
        public int Diseno_Recibo;
        public int Diseno_Fac;
        public int ID_FCobro_Def;
        public int ID_Serie1;
        public String Oblig_Comensales;

    }

    @DataContrato(NameSpace = "")
    public static class LineasDesgloSelected{
        public String NomArticuloVisual  ;
        public String Observacion ;
        public int Orden ;
        public int ID_Articulo  ;
        public Currency Cantidad_H ;
        public int Prioridad ;
        public int id_cliente;

    }


    /**
     * Articulos_M is a list of the same type, so an article can contain nested articles to any
     * depth, and code that walks it must stop at null lists. Prices appear both as Currency values
     * and, in Precio_Var, as a String.
     */
    @DataContrato(NameSpace = "")
    public static class TpvTarifasArt{

        public String Grafico;
        public String NomArticulo;
        public String Descrip_Orden;
        public String NomArticuloVisual;
        public String Precio_Var ;
        public String Descrip_Var  ;
        public String Oculto;
        public String PreferenciaVisiblePrecio ;
        public int Agotado ;
        public int BrutoNeto;
        public int ID_Articulo;
        public int ID_Cargo ;
        public int ID_TarifaTpv ;
        public int ID_Centro_Elabora ;
        public int ID_Familia ;
        public int ID_Depto;
        public int OrdenFavoritosTablet ;
        public int Orden_Visual ;
        public int Familia_Combinado ;
        public int Componentes  ;
        public int Favorito;
        public Currency Precio ;
        public Currency PR_Bruto  ;
        public Currency PR_Neto ;
        public Currency Precio_Combinado ;
        public Currency Porcentaje   ;
        public Currency Cantidad_H ;
        public Currency Precio_CombinadoBruto;
        public Currency Precio_CombinadoNeto;

        public int Tipo ;
        public List<TpvTarifasArt> Articulos_M;

        /**
         * Prioridad and Observ are the only fields in this class with extra DataMember flags, and
         * both set LlevarAlfinal and CIgnorarPrioridad to true.
         */
        @DataMember(NameSpace = "", LlevarAlfinal = true, CIgnorarPrioridad = true)
        public int Prioridad;

        @DataMember(NameSpace = "", LlevarAlfinal = true, CIgnorarPrioridad = true) public String Observ;

    }


    @DataContrato(NameSpace = "NSClasesOthello.Net.Server.WCF")
    public static class CCnfUsuario {

        public String Nombre;
        public int ID_Rol ;
        public String Usuario;
        public String Pass;
        public String Movil;
        public String Telefono  ;
        public String email  ;
        public int ID_Usuario ;
        public String Codigo  ;
        public int DataAllowed ;
        public int ID_Cadena ;
        public int Pin ;

    }

    /**
     * Extends CResultadoOthello, declared further down, and so inherits Data, the error fields and
     * ResLoginDevice; its own ResLogin is typed as the ResultadoLogin enum, whereas the inherited
     * ResLoginDevice is a plain int.
     */
    @DataContrato(NameSpace = "NSClasesOthello.Net.Server.WCF")
    public static class CResultadoOthelloLogin extends CResultadoOthello{

        public ResultadoLogin ResLogin ;
        public KeyPair ClaveInterna ;
        public byte[] SessionKey ;
        public int MinutosPenDesBloq ;
        public String USERLOGMSJ ;
        public String Telef2Fctor ;
        public int PortChar  ;

        public int ID_Cadena ;
        public int ID_Rol ;

    }

    public enum TipoObservacionesHabsTablet {
        ObsGoberCheckIn(1),
        ObsGoberCheckOut(2),
        ObsManteCheckIn(3),
        ObsManteCheckOut(4);

        public int tipo;

        private TipoObservacionesHabsTablet(int tipo) {
            this.tipo=tipo;
        }
    }

    public static class ObservacionesHabsTablet {

        public int NumHabit;
        public String DescripHab;
        public int ID_TipHabit;
        public String TipoHabit;              // Tipo de habitación
        public String ObservacionCheckIn;
        public String ObservacionCheckOut;
        public String Zona;                // Zona de la habitación
        public int Estado;

    }

    /**
     * Data is typed Object, so readers cast it to the type they expect, and a wrong cast fails at
     * run time with ClassCastException. Errors travel as ids, message strings and an Exception
     * object side by side, and nothing here keeps them consistent.
     */
    @DataContrato(NameSpace = "NSClasesOthello.Net.Server.WCF")
    public static class CResultadoOthello{

        public Object Data;
        public int IDError  ;
        public int IDErrorConexion  ;
        public String HUCDevice ;
        public int ResLoginDevice  ;
        public String SessionKeyDevice ;
        public String Retorno ;
        public String Warning ;
        public Exception Exception ;
        public String ExceptionMessage ;
        public int PermisoROLUser ;
        public int VisualizaROLUser ;
        public String TextoIdioma ;
        public String ExceptionMessageTraducible ;
        public Object[] ValoresExceptionMessageTraducible ;
        public String WarningMessageTraducible ;
        public Object[] ValoresWarningMessageTraducible ;
        public Object[] ValoresMessageTraducible ;

    }

    /**
     * Pairs a prelogin record with a connection error id; PreLogin is null until assigned.
     */
    public static class CPreloginAndroid{

        public CPreloginDevice PreLogin;
        public int IDErrorConexion ;
    }

    /**
     * Reports the same prelogin record as CPreloginAndroid, but gives the outcome as a
     * ResultadoVerificacionLoginInterno constant instead of an int.
     */
    public static class CResultadoPreLoginInterno {

        public CPreloginDevice PreLogin;
        public ResultadoVerificacionLoginInterno Verificacion;
    }

    /**
     * The ids are boxed Integers and can be null; unboxing a null one into an int throws
     * NullPointerException. UserLoggedByPin is a primitive boolean and defaults to false.
     */
    @DataContrato(NameSpace = "NSClasesOthello.Net.Server.WCF")
    public static class CUserHeader{

        public Integer ID;
        public String IDRol;
        public Integer ID_Depto;
        public String HUC;
        public Integer ID_Hotel;
        public Integer ID_Cadena;
        public Integer ID_Almac;
        public boolean UserLoggedByPin ;
        public String Puesto ;

    }

    /**
     * ok is 0 here and codes 0 to 9 equal the ordinals.
     */
    public enum ResultadoLogin {
        ok(0),
        Error(1),
        TimePenalty(2),
        UserLock(3),
        IPBlock(4),
        NeedUpdatePass(5),
        Need2Factor(6),
        EntropiaInvalid(7),
        ContieneUsuarioInvalid(8),
        RepitePassAnteriores(9);

        public int code;

        private ResultadoLogin(int code) {
            this.code=code;
        }
    }

    /**
     * Wraps a double amount in _Valor: the no-argument constructor leaves it at 0.0, and new
     * Currency(12.5) sets it to 12.5.
     */
    @DataContrato(NameSpace = "NSClasesOthello.OthelloMath")
    public static class Currency {

        public double _Valor;

        public Currency() {
        }

        public Currency(double valor) {
            this._Valor = valor;
        }

        /**
         * Instance fields set at construction, so every Currency carries its own copy of both
         * patterns; read as java.text.DecimalFormat patterns in an English locale, the user mask
         * would show 1234.5 as 1,234.50 and the default as 1234.50.
         */
        public String MascaraStrUsuario = "#,###,##0.00";
        public String MascaraStrDefault = "0.00";

    }

    /**
     * Importe, C1, C2 and C3 are Currency references and stay null until set; EsEfectivo and
     * EsFactura are primitive booleans that default to false.
     */
    @DataContrato(NameSpace = "http://schemas.datacontract.org/2004/07/HotelWCF")
    public static class Cobro {

        public int ID_FCobro;
        public String Cod_FCobro;
        public String Descripcion;
        public Date Fecha;
        public Currency Importe;
        public Currency C1;
        public Currency C2;
        public Currency C3;
        public boolean EsEfectivo;
        public boolean EsFactura;
        public int ID_Linea;
        public int ID_Cardex;
        public String Modulo;
        public int ID_Cuenta;
        public String Motivo_NoEliminar;
    }

    /**
     * Visible is a String here, while RsvComanda_LineaBase keeps its Visible as an int.
     */
    @DataContrato(NameSpace = "http://schemas.datacontract.org/2004/07/HotelWCF")
    public static class Apunte{

        public String Descripcion;
        public String Visible;
        public Currency Cantidad;
        public Currency PR_Bruto;
        public Currency PR_Neto;
        public Currency TotalNeto;
        public Date Fecha;
        public int ID_Cuenta;
        public int ID_Linea_Habit ;
        public int ID_Linea ;
        public int NumHabit ;

    }

    /**
     * FFinal, FInicio and Fecha are Strings, while the lists of Apunte, Cobro, FctTotDtoComi and
     * FctTasa hold the detail; every list is null until assigned.
     */
    @DataContrato(NameSpace = "http://schemas.datacontract.org/2004/07/HotelWCF")
    public static class CuentaResumenTablet {

        public List<Apunte> Apuntes;
        public String CPFiscal;
        public List<Cobro> Cobros;
        public List<FctTotDtoComi> Comis_Dto;
        public String Concepto;
        public String DirFiscal;
        public String FFinal;
        public String FInicio;
        public String Fecha;
        public int Formato;
        public int ID_Cuenta;
        public String LocFiscal;
        public String Loc_Rvdor;
        public String NIF;
        public String NomFiscal;
        public int NumHabit;
        public String NumPax;
        public String Pais;
        public Currency Pendiente;
        public Currency Saldo;
        public String SerieNumFactura;
        public List<FctTasa> Tasas;

    }

    @DataContrato(NameSpace = "http://schemas.datacontract.org/2004/07/HotelWCF")
    public static class RsvServicioInfoTpvTablet {

        public String Fecha;
        public String Servicio;
        public int Cantidad ;

    }

    /**
     * NumHabit is a String here but an int in records such as RsvRackGobernanta, so matching them
     * needs a conversion.
     */
    @DataContrato(NameSpace = "http://schemas.datacontract.org/2004/07/HotelWCF")
    public static class RsvInfoTpvTablet {

        public boolean EsVip;
        public int Estado;
        public Date FFinal;
        public Date FInicio;
        public int ID_Estancia;
        public int ID_Linea_Habit;
        public int ID_Reserva;
        public String NumHabit;
        public String ObsRestauracion;
        public String Package;
        public String Pax;
        public List<RsvServicioInfoTpvTablet> ServiciosPension;
        public String Tarifa;
        public String Titular;
        public int TotalActualPax;
        public Currency Tpv_LimiteRestante;

    }

    @DataContrato(NameSpace = "http://schemas.datacontract.org/2004/07/HotelWCF")
    public static class NamePaxTpvCheckPoint {

        public String nombre;

    }

    /**
     * Adds a list of RsvAccesoTramo records, FueraTramo, ID_Tramo and the pax names to every field
     * inherited from RsvInfoTpvTablet, so an instance can be used wherever that type is expected.
     */
    @DataContrato(NameSpace = "http://schemas.datacontract.org/2004/07/HotelWCF")
    public static class RsvInfoTpvCheckPointTablet extends RsvInfoTpvTablet {

        public List<RsvAccesoTramo> AccesoTramo;
        public int FueraTramo;
        public int ID_Tramo;
        public List<NamePaxTpvCheckPoint> namepax;

    }

    /**
     * Counts come in pairs, ...Prev and ...Accedidos, for each of three services; all are ints
     * that start at 0.
     */
    @DataContrato(NameSpace = "http://schemas.datacontract.org/2004/07/HotelWCF")
    public static class InfoTpvDepto {

        public int AccesoTramoPax;
        public String DescTramoAct;
        public Date Dia;
        public int ID_Depto;
        public int ID_Tramo;
        public int PaxNow;
        public int ServAlmAccedidos;
        public int ServAlmPrev;
        public int ServCenaAccedidos;
        public int ServCenaPrev;
        public int ServDesaAccedidos;
        public int ServDesaPrev;
        public int TotalPaxAloj;
        public int TotalPaxDia;
        public int TotalToHab;

    }

    /**
     * Imp_Tasa, Porc_Tasa and Base_Tasa are stored as separate Currency values; nothing here
     * computes one from the others.
     */
    @DataContrato(NameSpace = "")
    public static class FctTasa {

        public int ID_Tasa;
        public String Cod_Tasa;
        public Currency Imp_Tasa;
        public Currency Porc_Tasa;
        public Currency Base_Tasa;
        public int ID_Cuenta;
    }

    /**
     * Bruto and neto bases and amounts are stored separately, not derived from Porc_Dto_Comis.
     */
    @DataContrato(NameSpace = "http://schemas.datacontract.org/2004/07/HotelWCF")
    public static class FctTotDtoComi{

        public int ID_Tasa;
        public int ID_Tipo_Dto_Comis;
        public Currency Porc_Dto_Comis;
        public Currency BaseBruto;
        public Currency ImporteBruto;
        public Currency BaseNeto;
        public Currency ImporteNeto;
        public int ID_Cuenta;

    }

    /**
     * Estado is a String here, unlike the int states in other records; LineasComanda, Descuentos,
     * Cobros and Tasas are null until assigned.
     */
    @DataContrato(NameSpace = "http://schemas.datacontract.org/2004/07/HotelWCF")
    public static class RsvComanda{

        public List<RsvComanda_Linea> LineasComanda;
        public int ID_Comanda;
        public String Cod_Mesa;
        public int ID_Mesa;
        public String Descripcion;
        public boolean EstaFacturada;
        public String Estado;
        public Date Fecha;
        public int ID_Reserva;
        public int ID_Cuenta;
        public String NomFiscal;
        public String CPFiscal;
        public String DirFiscal;
        public String LocFiscal;
        public int ID_Pais;
        public String NIF;
        public Date HoraIni;
        public String Tipo_Serie;
        public String Cod_Serie;
        public int ID_Serie;
        public int NumFac_Recibo;
        public int Aviso;
        public Currency Saldo;
        public Currency Pendiente;
        public int Pax;

        public List<RsvComanda_Dto> Descuentos;
        public int ID_Usuario;
        public String Cod_Usuario;
        public int ID_Dto;
        public Currency TotalCobros;
        public int ID_Depto;

        public List<Cobro> Cobros;

        public List<FctTasa> Tasas;
        public int ID_Cardex;
        public int NumHabit;

        public int ID_Turno;
        public int ID_Recibo;
        public int ID_TarifaTpv;

    }


    /**
     * Holds both a unit price and totals; TotalNeto and TotalBruto are stored fields, so changing
     * Cantidad or PrecioUd does not update them.
     */
    @DataContrato(NameSpace = "")
    public static class RsvComanda_LineaBase {

        public boolean Copia;
        public int BrutoNeto;
        public String PreferenciaVisiblePrecioField;
        public Currency Cantidad;
        public int ID_Comanda_Trasp;
        public int ID_Depto_Trasp;
        public int Porcentaje_Dto;
        public int ID_Dto;
        public int ID_Comanda;
        public int ID_Comanda_Linea;
        public int ID_Articulo;
        public String Descripcion;
        public String DescripcionReal;



        public String Observacion;
        public int ID_Medida;
        public int Orden;
        public int ID_Apunte;
        public int ID_Cargo;
        public String ObservacionOld;



        public Date Hora_Observ;
        public int Tipo;
        public Currency PrecioUd;
        public Currency PR_Bruto;
        public Currency PR_Neto;
        public Currency Cantidad_H;
        public int ID_Articulo_H;
        public Currency TotalNeto;
        public Currency TotalBruto;
        public int Prioridad;

        public int ID_AgrupArti_M;
        public int Visible;               //DEFINIDO EN EL ENUM  VisibilidadComandaLinea
        public int ID_TarifaTpv;

        public boolean ModificadaObservac;

    }

    /**
     * Desglosados is typed as the base class, which has neither list field, so a breakdown line
     * exposes no further breakdown unless it is actually a RsvComanda_Linea instance.
     */
    @DataContrato(NameSpace = "")
    public static class RsvComanda_Linea extends RsvComanda_LineaBase{

        @DataMember(NameSpace = "", LlevarAlfinal = true) public List<RsvComanda_LineaBase> Desglosados;

        @DataMember(NameSpace = "", LlevarAlfinal = true) public List<LineasDesgloSelected> LineasSelected;
    }

    /**
     * Percentage, bases and amounts, both bruto and neto, are all stored values; nothing here
     * computes one from another.
     */
    @DataContrato(NameSpace = "")
    public static class RsvComanda_Dto {

        public int ID_Dto;
        public int ID_Comanda;
        public Currency BaseNeto;
        public Currency BaseBruto;
        public Currency ImporteBruto;
        public Currency ImporteNeto;
        public Currency Porcentaje;
        public int ID_Comanda_Linea;
        public int ID_AgrupArti_M;

    }

    /**
     * Normal is 0, so an int type field left at its default compares equal to Normal.tipo.
     */
    public enum TiposTpvArticulos {
        Normal(0),
        MenuOCombinado(1),
        SeleccionUnica(2);

        public int tipo;

        private TiposTpvArticulos(int tipo) {
            this.tipo=tipo;
        }
    }

    @DataContrato(NameSpace = "")
    public static class TpvArticuloPropiedad {
        public String Cod_Propiedad;
        public String Descripcion;
        public int ID_Art_Propiedad;
    }

    /**
     * Codes run from 0 to 3, and Denegado is 0, so an int permission field left at its default
     * compares equal to Denegado.tipo.
     */
    public enum PermisoOthello {
        Denegado(0),
        Permitido(1),
        Oculto(2),
        PorPassWord(3);

        public int tipo;

        private PermisoOthello(int tipo) {
            this.tipo=tipo;
        }
    }

}
