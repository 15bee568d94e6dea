/*
 * Robolectric tests for the two forms: the message to the director and the promotion sign-up
 * reached from TermoPromocao. Each test fills fields with digita and submits with tocaBotao. It
 * then checks the alert text, the errors on each field and the toast, or the last row in
 * ServidorEscola.mensagens or cadastros. Counting a list before a refused submit and comparing
 * afterwards shows that nothing was recorded.
 */
package br.com.evmevex.entreriosautoescola;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import webservice.ServidorEscola;

public class FormularioTest extends TesteApp {

    /**
     * Opens a new TelaFalecomDiretor, fills name, email, subject and message in that order, and
     * submits.
     */
    private static TelaFalecomDiretor diretor(String nome, String email, String assunto, String mensagem) {
        TelaFalecomDiretor tela = Robolectric.setupActivity(TelaFalecomDiretor.class);
        digita(tela, R.id.txt_Nome, nome);
        digita(tela, R.id.txt_Email, email);
        digita(tela, R.id.txt_Assunto, assunto);
        digita(tela, R.id.txt_mensagem, mensagem);
        tocaBotao(tela);
        return tela;
    }

    /**
     * Returns a field's error text, or null when the field has no error set.
     */
    private static String erro(TelaFalecomDiretor tela, int id) {
        CharSequence erro = ((EditText) tela.findViewById(id)).getError();
        return erro == null ? null : erro.toString();
    }

    @Test
    public void messageToTheDirectorIsSentAndFieldsCleared() throws Exception {
        TelaFalecomDiretor tela = diretor("Joana Araújo", "maria@aluno.example", "Horário de sábado",
                "Não posso às 8h; é possível às 10h?");

        alerta("Dados enviados com sucesso!");
        // The recorded row starts with client id 12. The four fields follow as typed, with accents
        // and punctuation kept, and then a last fixed value.
        assertArrayEquals(new String[] {"12", "Joana Araújo", "maria@aluno.example", "Horário de sábado",
                "Não posso às 8h; é possível às 10h?", "3f7c2a9e"}, ServidorEscola.mensagens.get(ServidorEscola.mensagens.size() - 1));
        // After a successful send the form is cleared; the name and message fields are the ones
        // checked.
        assertEquals("", ((EditText) tela.findViewById(R.id.txt_Nome)).getText().toString());
        assertEquals("", ((EditText) tela.findViewById(R.id.txt_mensagem)).getText().toString());
    }

    @Test
    public void messageToTheDirectorRefusals() throws Exception {
        int enviadas = ServidorEscola.mensagens.size();
        // One submit puts an error on each of the four fields and shows a single toast.
        TelaFalecomDiretor tela = diretor("M", "maria@aluno", "A", "Oi");
        assertEquals(tela.getString(R.string.preencha_nome), erro(tela, R.id.txt_Nome));
        assertEquals(tela.getString(R.string.email_invalido), erro(tela, R.id.txt_Email));
        assertEquals(tela.getString(R.string.assuntoinvalido), erro(tela, R.id.txt_Assunto));
        assertEquals("Preencha a mensagem", erro(tela, R.id.txt_mensagem));
        assertEquals("Verifique os erros!", ShadowToast.getTextOfLatestToast());

        // Valid input with no network only shows the connect alert. The sleep gives any stray
        // background send time to arrive before the counts are compared.
        semRede();
        diretor("Maria Silva", "maria@aluno.example", "Aulas", "Quero remarcar a aula.");
        alerta("Conecte a Internet");
        Thread.sleep(200);
        assertEquals(enviadas, ServidorEscola.mensagens.size());
    }

    /**
     * Opens a new sign-up screen and fills every field. Only CPF and email vary between calls. The
     * address contains & and #, which need URL encoding, and must still appear unchanged in the
     * recorded row.
     */
    private static TelaCadastroPromocao cadastro(String cpf, String email) {
        TelaCadastroPromocao tela = Robolectric.setupActivity(TelaCadastroPromocao.class);
        digita(tela, R.id.txt_Nome, "Ana Souza");
        digita(tela, R.id.txt_nascimento, "10/02/2000");
        digita(tela, R.id.txt_telefone, "32999990003");
        digita(tela, R.id.txt_mensagem, "Rua Sete & Rua Dez, nº 10 #2");
        digita(tela, R.id.txt_cidade, "Entre Rios");
        digita(tela, R.id.txt_CPF, cpf);
        digita(tela, R.id.txt_Email, email);
        ((Spinner) tela.findViewById(R.id.spinner2)).setSelection(1);
        // Idling the main looper lets the spinner selection settle before the caller submits.
        shadowOf(Looper.getMainLooper()).idle();
        return tela;
    }

    @Test
    public void promotionSignUpFromTheTerms() throws Exception {
        TermoPromocao termo = Robolectric.setupActivity(TermoPromocao.class);
        tocaBotao(termo);
        assertEquals(TelaCadastroPromocao.class.getName(), aberta(termo));

        // A valid CPF and an unused email succeed, and pressing OK on the alert finishes the form.
        TelaCadastroPromocao tela = cadastro("52998224725", "ana@exemplo.com");
        tocaBotao(tela);
        alerta("Cadastrado efetuado com sucesso!").getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tela.isFinishing());
        // The row order is client id, then txt_Nome, txt_Email, txt_CPF, txt_mensagem,
        // txt_nascimento, txt_telefone, txt_cidade, and finally the spinner's text.
        assertArrayEquals(new String[] {"12", "Ana Souza", "ana@exemplo.com", "52998224725", "Rua Sete & Rua Dez, nº 10 #2",
                "10/02/2000", "32999990003", "Entre Rios", "Simulado teórico"},
                ServidorEscola.cadastros.get(ServidorEscola.cadastros.size() - 1));

        // A different CPF with an email that is already registered is refused as a duplicate.
        tocaBotao(cadastro("11144477735", "ana@exemplo.com"));
        alerta("Email já cadastrado!");
    }

    @Test
    public void promotionSignUpRefusals() throws Exception {
        int cadastros = ServidorEscola.cadastros.size();
        // This CPF differs from the accepted one only in its last digit, and the email has no dot
        // after the @. Together with the short name and address, this gives errors on all four
        // checked fields and records nothing.
        TelaCadastroPromocao tela = cadastro("52998224726", "ana@exemplo");
        digita(tela, R.id.txt_Nome, "A");
        digita(tela, R.id.txt_mensagem, "Rua");
        tocaBotao(tela);
        for (int id : new int[] {R.id.txt_CPF, R.id.txt_Email, R.id.txt_Nome, R.id.txt_mensagem}) {
            assertNotNull(((EditText) tela.findViewById(id)).getError());
        }
        assertEquals("Verifique os erros", ShadowToast.getTextOfLatestToast());
        assertEquals(cadastros, ServidorEscola.cadastros.size());

        tela = cadastro("52998224725", "outra@exemplo.com");
        // Setting idCliente to a value the server does not know makes the submit fail with an
        // offer to report the error. The positive button then opens TelaFalecomDiretor, and
        // nothing is registered.
        tela.idCliente = "99";
        tocaBotao(tela);
        AlertDialog oferta = alerta("Não foi possível identificar o aplicativo.\nDeseja reportar este erro à autoescola?");
        oferta.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TelaFalecomDiretor.class.getName(), aberta(tela));
        assertEquals(cadastros, ServidorEscola.cadastros.size());
    }
}
