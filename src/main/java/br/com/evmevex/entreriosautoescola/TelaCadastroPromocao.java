/*
 * Runs a promotion sign-up form. onCreate sets up the toolbar and a prize spinner whose current
 * choice is kept in premio. enviarDados takes a View, as a click handler does, and reads and
 * checks the seven text fields (minimum lengths, CPF check digits through checkCPF, e-mail through
 * isValidEmail). Only when every check passes and a connection exists does it build a GET URL with
 * URL-encoded values and run it in a DownloadTask. The task reports back through
 * onFinishExecution, which closes the progress dialog and picks a message from the server's reply,
 * so it relies on enviarDados having assigned the field views and pDialog first.
 */
package br.com.evmevex.entreriosautoescola;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import br.com.evmevex.entreriosautoescola.util.DownloadTask;
import br.com.evmevex.entreriosautoescola.util.Functions;
import br.com.evmevex.entreriosautoescola.util.OnFinishExecutionListener;
import br.com.evmevex.entreriosautoescola.util.PersonalToolbar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TelaCadastroPromocao extends ActionBarActivity implements  OnFinishExecutionListener {
    /*****
	 * UI
*****/

    private ProgressDialog pDialog;
    private Toolbar mToolbar;
    private PersonalToolbar pToolBar;
    EditText nomeEt, Data, enderecoEt, cpfET, cidadeEt,Email,Telefone;
    /**
     * idCliente is read from resources once in onCreate and sent as the first query parameter;
     * premio holds the text of the spinner's latest selection.
     */
    String idCliente,premio;
    Integer teste;
    public DownloadTask downloadTask;
    /**
     * Base address read from resources; enviarDados rebuilds it from scratch before each request.
     */
    String urlEnvio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro_promocao);
        mToolbar = (Toolbar) findViewById(R.id.tb_main);
        mToolbar.setLogo(R.drawable.logo_topo_menu);
        pToolBar = new PersonalToolbar(mToolbar, this, "");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        idCliente = getResources().getString(R.string.id_empresa);
        urlEnvio = getResources().getString(R.string.cadastropromocao);

        final Spinner sp2 = (Spinner) findViewById(R.id.spinner2);
        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this, R.array.premio, android.R.layout.simple_spinner_item);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp2.setAdapter(adapter2);

        sp2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The adapter is built from a string-array resource, so the selected item is cast
                // to String and stored for the request.
                premio = (String) sp2.getSelectedItem();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {


            }
        });
    }



    /**
     * Validates every field before deciding, then either shows the errors, warns about missing
     * internet, or starts the request whose result arrives in onFinishExecution.
     */
    public void  enviarDados(View view) {

            boolean erro = false;

            // The views are looked up again on every call and stored in fields, and
            // onFinishExecution later uses those same references to clear the form.
            nomeEt = (EditText) findViewById(R.id.txt_Nome);
        Email = (EditText) findViewById(R.id.txt_Email);
        enderecoEt = (EditText) findViewById(R.id.txt_mensagem);
        cidadeEt = (EditText) findViewById(R.id.txt_cidade);
        cpfET = (EditText) findViewById(R.id.txt_CPF);
        Data = (EditText) findViewById(R.id.txt_nascimento);
        Telefone = (EditText) findViewById(R.id.txt_telefone);

        // Each check sets erro instead of returning, so every invalid field shows its own error at
        // once. Name, birth date and phone need at least 2 characters, and the txt_mensagem field
        // at least 5.
        if (nomeEt.getText().toString().length() < 2) {
            nomeEt.setError(getResources().getString(R.string.erro_nome));
            erro = true;
        }

        if (Data.getText().toString().length() < 2) {
            Data.setError("Data invalida");
            erro = true;
        }

        if (Telefone.getText().toString().length() < 2) {
            Telefone.setError("Telefone invalido");
            erro = true;
        }

        if (enderecoEt.getText().toString().length() < 5) {
            enderecoEt.setError("Preencha a mensagem");
            erro = true;
        }
        String CPF=cpfET.getText().toString();
        boolean  isValid=  checkCPF(CPF);
        if (!isValid) {
            cpfET.setError(getResources().getString(R.string.cpf_invalido));
            erro = true;

        }
        // The e-mail is trimmed before validation, and the same trimmed value is what gets sent.
        String testeemail = Email.getText().toString().trim();
            boolean isValidIt= isValidEmail(testeemail);
        if (!isValidIt) {
            Email.setError(getResources().getString(R.string.email_invalido));
            erro = true;

        }


        if (erro) {
            Toast.makeText(getBaseContext(), "Verifique os erros", Toast.LENGTH_SHORT).show();
            } else {

            // Re-reading the base address stops parameters from an earlier attempt piling up when
            // the user submits more than once.
            urlEnvio = getResources().getString(R.string.cadastropromocao);
            urlEnvio= urlEnvio+"?idCliente="+idCliente;
            urlEnvio= urlEnvio+"&nome="+Functions.urlEncode(nomeEt.getText().toString());
            urlEnvio= urlEnvio+"&email="+Functions.urlEncode(testeemail);
            urlEnvio= urlEnvio+"&cpf="+Functions.urlEncode(cpfET.getText().toString());
            urlEnvio= urlEnvio+"&endereco="+Functions.urlEncode(enderecoEt.getText().toString());
            urlEnvio= urlEnvio+"&data_nascimento="+Functions.urlEncode(Data.getText().toString());
            urlEnvio= urlEnvio+"&telefone="+Functions.urlEncode(Telefone.getText().toString());
            urlEnvio= urlEnvio+"&cidade="+Functions.urlEncode(cidadeEt.getText().toString());
            urlEnvio= urlEnvio+"&premio="+Functions.urlEncode(premio);
            // Without a connection only an alert is shown: no request is made and no progress
            // dialog is opened.
            if (!Functions.verificaConexao(this)) {
                AlertDialog.Builder alertaSemInternet = new AlertDialog.Builder(
                        TelaCadastroPromocao.this);
                alertaSemInternet.setTitle(getResources().getString(
                        R.string.msn_sem_conexao));
                alertaSemInternet
                        .setMessage(getResources()
                                .getString(
                                        R.string.msn_conecte_se_a_internet_para_entrar));
                alertaSemInternet.setNeutralButton(getResources().getString(
                        R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });

                alertaSemInternet.show();
            } else {
                // The dialog must exist before the task starts, because onFinishExecution
                // dismisses pDialog unconditionally.
                pDialog = new ProgressDialog(TelaCadastroPromocao.this);
                pDialog.setMessage("Enviando os dados...");
                pDialog.show();

                downloadTask = new DownloadTask();
                // Registers this activity so the task delivers the server's text reply to
                // onFinishExecution.
                downloadTask.setOnFinishExecutionListener(this);

                downloadTask.execute(urlEnvio);
            }
        }
    }

    /**
     * Checks a CPF by recomputing its two check digits from the first nine and comparing them with
     * positions 9 and 10. Example: for 111444777 the weighted sum is 162, 162 % 11 = 8, r = 3, so
     * the first digit is '3'. The second sum over 1114447773 is 204, 204 % 11 = 6, r = 5, so
     * "11144477735" is accepted.
     */
    private static boolean checkCPF(String CPF) {
        // These ten strings would otherwise pass the arithmetic. For example, 11111111111 gives
        // sums 54 and 65, both leaving remainder 10, so both computed digits are '1'.
        if (CPF.equals("00000000000") ||
                CPF.equals("11111111111") ||
                CPF.equals("22222222222") || CPF.equals("33333333333") ||
                CPF.equals("44444444444") || CPF.equals("55555555555") ||
                CPF.equals("66666666666") || CPF.equals("77777777777") ||
                CPF.equals("88888888888") || CPF.equals("99999999999")) {
            return (false);
        }

        char dig10, dig11;
        int sm, i, r, num, peso;

        // "try" - protege o código para eventuais erros de conversao de tipo (int)
        try {
            // Calculo do 1o. Digito Verificador
            sm = 0;
            peso = 10;
            // First pass: weights 10 down to 2 over the first nine characters.
            for (i = 0; i < 9; i++) {
                // converte o i-esimo caractere do CPF em um numero:
                // por exemplo, transforma o caractere '0' no inteiro 0
                // (48 eh a posicao de '0' na tabela ASCII)
                num = (int) (CPF.charAt(i) - 48);
                sm = sm + (num * peso);
                peso = peso - 1;
            }

            // r ranges from 1 to 11; remainders 1 and 0 give r = 10 or 11, which both map to digit
            // '0'.
            r = 11 - (sm % 11);
            if ((r == 10) || (r == 11)) {
                dig10 = '0';
            } else {
                dig10 = (char) (r + 48); // converte no respectivo caractere numerico
            }

            // Calculo do 2o. Digito Verificador
            sm = 0;
            peso = 11;
            // Second pass: weights 11 down to 2 over the first ten characters. This uses the digit
            // as typed at position 9, not dig10; a mismatch there is already caught by the final
            // comparison.
            for (i = 0; i < 10; i++) {
                num = (int) (CPF.charAt(i) - 48);
                sm = sm + (num * peso);
                peso = peso - 1;
            }

            r = 11 - (sm % 11);
            if ((r == 10) || (r == 11)) {
                dig11 = '0';
            } else {
                dig11 = (char) (r + 48);
            }

            // Verifica se os digitos calculados conferem com os digitos informados.
            if ((dig10 == CPF.charAt(9)) && (dig11 == CPF.charAt(10))) {
                return (true);
            } else {
                return (false);
            }
        } catch (Exception erro) {

            // Input shorter than 11 characters, including an empty string, makes charAt throw
            // StringIndexOutOfBoundsException, which ends up here as invalid.
            return (false);
        }
    }
    private boolean isValidEmail(String testeemail) {
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern;
        Matcher matcher;
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(testeemail);
        return matcher.matches();
    }
    /*******************************
     * *************************Alerta na Tela***********************************
     *******************************/
    public void MensagemAlerta(String TituloAlerta, String MensagemAlerta) {
        /** Mensagem De Alerta */
        AlertDialog.Builder Mensagem = new AlertDialog.Builder(
                TelaCadastroPromocao.this);

        Mensagem.setTitle(TituloAlerta);
        Mensagem.setMessage(MensagemAlerta);
        // A null listener means the button only closes the dialog.
        Mensagem.setNeutralButton("ok", null);
        Mensagem.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.index, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Home and "sobre" are each handled here, but the item is still passed on to super in both
        // cases.
        if (id == android.R.id.home) {
            finish();
        }
        if (id == R.id.sobre) {
            startActivity(new Intent(TelaCadastroPromocao.this, TelaDesenvolvedor.class));
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Called by DownloadTask with the server's reply. Codes "1", "2" and "3" each get their own
     * dialog, and anything else gets a generic retry message.
     */
    @Override
    public void onFinishExecution(String result) {
        Log.i("TelaCadastroPromocao", "Retorno Servidor: " + result);
        pDialog.dismiss();

        // Null becomes "" so the equals checks below cannot throw, and trimming lets a reply such
        // as "1\n" still match "1".
        result = result == null ? "" : result.trim();
        // Success: the form is cleared and the activity closed only when the user taps OK.
        if (result.equals("1")) {
            Log.i("TelaCadastroPromocao", "Retorno Foi 1");
            AlertDialog.Builder Mensagem = new AlertDialog.Builder(
                    TelaCadastroPromocao.this);
            Mensagem.setTitle(getResources().getString(R.string.app_name));
            Mensagem.setIcon(R.drawable.alert_ok);
            Mensagem.setMessage("Cadastrado efetuado com sucesso!");
            Mensagem.setNeutralButton(
                    getResources().getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {

                            dialog.dismiss();
                            Email.setText("");
                            nomeEt.setText("");
                            cpfET.setText("");
                            enderecoEt.setText("");
                            Data.setText("");
                            Telefone.setText("");
                            cidadeEt.setText("");
                            finish();
                            }

                    });
            Mensagem.show();

        } else if (result.equals("2")) {
            // Duplicate e-mail: the form is cleared right away while the dialog shows, and the
            // activity stays open.
            Log.i("TelaCadastroPromocao", "Retorno Foi 2");
            AlertDialog.Builder Mensagem = new AlertDialog.Builder(
                    TelaCadastroPromocao.this);
            Mensagem.setTitle(getResources().getString(R.string.app_name));
            Mensagem.setIcon(R.drawable.alert_erro);
            Mensagem.setMessage("Email já cadastrado!");
            Mensagem.setNeutralButton(
                    getResources().getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {

                            dialog.dismiss();
                        }

                    });
            Mensagem.show();
            Email.setText("");
            nomeEt.setText("");
            cpfET.setText("");
            enderecoEt.setText("");
            Data.setText("");
            Telefone.setText("");
            cidadeEt.setText("");
        }else if(result.equals("3")) {
            // Code "3": the user can dismiss or open TelaFalecomDiretor to report the problem; the
            // form is cleared in either case.
            Log.i("TelaCadastroPromocao", "Retorno Foi 3");
            AlertDialog.Builder Mensagem = new AlertDialog.Builder(
                    TelaCadastroPromocao.this);
            Mensagem.setTitle(getResources().getString(R.string.app_name));
            Mensagem.setIcon(R.drawable.alert_erro);
            Mensagem.setMessage("Não foi possível identificar o aplicativo.\nDeseja reportar este erro à autoescola?");
            Mensagem.setNegativeButton(
                    getResources().getString(R.string.nao),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {

                            dialog.dismiss();
                        }

                    });
            Mensagem.setPositiveButton(getResources().getString(
                            R.string.reportarErro),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {

                            Intent intent = new Intent(
                                    TelaCadastroPromocao.this,
                                    TelaFalecomDiretor.class);
                            startActivity(intent);

                        }

                    });
            Mensagem.show();
            Email.setText("");
            nomeEt.setText("");
            cpfET.setText("");
            enderecoEt.setText("");
            Data.setText("");
            Telefone.setText("");
            cidadeEt.setText("");
        } else {
            // Any other reply, including an empty one, leaves the typed data in place so the user
            // can try again.
            Log.i("TelaCadastroPromocao", "Retorno Inesperado");
            AlertDialog.Builder Mensagem = new AlertDialog.Builder(
                    TelaCadastroPromocao.this);
            Mensagem.setTitle("Ops...");
            Mensagem.setIcon(R.drawable.alert_erro);
            Mensagem.setMessage("O servidor se comportou de forma inesperada.\nPor favor tente novamente em instantes.");
            Mensagem.setNeutralButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            Mensagem.show();
        }
    }

    /**
     * Bitmap results are part of the listener interface but have no use on this screen.
     */
    @Override
    public void onFinishBitmapExecution(Bitmap result) {

    }


}
