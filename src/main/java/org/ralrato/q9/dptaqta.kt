/*
 * Draws a game board in Compose whose sizes come from the display's dp dimensions. GameScreenDp
 * holds saveable flags for two overlays and passes lambdas that set them down through
 * RealGameScreenDp, GameAllScale, MyOtaus and OtauCLickabel. A click on a cell can then show the
 * gray overlay with a spinner, and later hide it or end the game. GameAllScale reads counts and a
 * turn string from the shared taqtaViewModel through default arguments and passes them to rows of
 * Otau and OtauCLickabel cells. Each cell draws one Cirle per count in a lazy grid, and a click on
 * a cell calls GameActivity with the board values and the clicked index.
 */
package org.ralrato.q9

import android.content.Context
import android.util.DisplayMetrics
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.ralrato.q9.ui.theme.Q9Theme

/**
 * One instance is shared by every composable here; GameAllScale reads its state through default
 * arguments and sets its game id on each composition.
 */
val taqtaViewModel: TaqtaViewModel = TaqtaViewModel()

// Returns the size of the current display in dp as (width, height).
fun getScreenSizeInDp(context:Context):Pair<Float,Float>{
    var displayMetrics=DisplayMetrics()
    var d=context.display
    // The metrics are filled only when the context has a display attached.
    if(d!=null){
        d.getMetrics(displayMetrics)
    }

    // Pixels divided by density give dp; for example, 1080 px at density 2.75 is about 392.7 dp.
    val widthInDp=displayMetrics.widthPixels/displayMetrics.density
    val heightInDp=displayMetrics.heightPixels/displayMetrics.density
    return Pair(widthInDp,heightInDp)
}
@Composable
fun GameScreenDp(gameID:String?) {
    // This is assigned again on every composition of this screen.
    refreshOption = "taqta"
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The lambdas below are the only writers of these flags, and they are passed down so that
        // deeper composables can change them.
        val makeShadow = rememberSaveable { mutableStateOf(false) }
        val tuShowShadow ={makeShadow.value=true}
        val tuHideShadow ={makeShadow.value=false}
        val gameOver = rememberSaveable { mutableStateOf(false) }
        // Starts true, so the win text shows unless cbYouLose has run; nothing here sets it back
        // to true.
        val youWon = rememberSaveable { mutableStateOf(true) }
        val tuGameover ={gameOver.value=true}
        val tuYouLose ={youWon.value=false}
        // Emitted first, so the overlays below sit on top of the board inside the Box.
        RealGameScreenDp(tuShowShadow,tuHideShadow,tuGameover,tuYouLose,gameID!!)
        if (makeShadow.value) {
            // Creates a semi-transparent layer on top of the screen.
            Spacer(
                modifier = Modifier
                    .matchParentSize()
                    .background(Color.Gray.copy(alpha = 0.7f))
            )
            IndeterminateCircularIndicator()
        }
        // Emitted after the shadow block, so when both flags are set this layer and its text cover
        // the spinner.
        if (gameOver.value ) {
            // Creates a semi-transparent layer on top of the screen.
            Spacer(
                modifier = Modifier
                    .matchParentSize()
                    .background(Color.Gray.copy(alpha = 0.7f))
            )
            if(youWon.value) {
                Text(
                    text = stringResource(R.string.winner),
                    modifier = Modifier.align(Alignment.Center),
                    fontSize = 30.sp, textAlign = TextAlign.Center
                )
            }
            else{
                Text(
                    text = stringResource(R.string.defeated),
                    modifier = Modifier.align(Alignment.Center),
                    fontSize = 30.sp, textAlign = TextAlign.Center
                )
            }
        }
    }
}
@Composable
fun RealGameScreenDp(gsdCallback:()->Unit,cbHideShadow:()->Unit,cbGameover:()->Unit,cbYouLose:()->Unit,gameID: String
){
    val context = LocalContext.current
    var screenWidthInDp:Float
    var screenHeightInDp:Float

    // Recomputed on every composition from the current display.
    val screenSizeInDp = getScreenSizeInDp(context)
    screenWidthInDp=screenSizeInDp.first
    screenHeightInDp=screenSizeInDp.second
    println("DPtaqta, GameScreenDP, screenHeightInDp: $screenHeightInDp")
    println("DPtaqta, GameScreenDP, screenWidthInDp: $screenWidthInDp")
    // Nine pits share the screen width, leaving 10dp of margin.
    val gsdOtauWidth=(screenWidthInDp-10)/9
    // Takes 2/6 of the height left after 90dp; for example, an 800dp height gives (800-90)*2/6 ≈
    // 236.7.
    val qazanHeight=(screenHeightInDp-90)*2/6
    // With u = (H-90)/6, the two rows of cells at 2u and the two Qazan rows at u add up to H-90.
    val otauQumHeight=qazanHeight/2
    var gsdRadius:Int
    // Ball radius depends on the screen orientation.
    if (screenWidthInDp<screenHeightInDp){
        // For example, a portrait width of 392dp gives 9 (9.8 truncated), and a landscape width of
        // 800dp gives 10.
        gsdRadius=(screenWidthInDp/40).toInt()
    } else {
        gsdRadius=(screenWidthInDp/80).toInt()
    }
    // All sizes are truncated to whole dp here.
    GameAllScale(gameID,gsdOtauWidth.toInt(),otauQumHeight.toInt(),gsdRadius,gsdCallback,cbHideShadow,cbGameover,cbYouLose)
}
/**
 * Default arguments are evaluated on every call that omits them, so each recomposition rereads the
 * view model; the count lists are copied into new mutable lists.
 */
@Composable
private fun GameAllScale(
    inGameId:String,otauWidth:Int, qazanHeight:Int, gasRadius:Int,
    gasCallback:()->Unit,cbHideShadow:()->Unit,cbGameover:()->Unit,cbYouLose:()->Unit,
    gasMyQums:MutableList<Int> = taqtaViewModel.tvmGetMyqums().toMutableList(),
    gasMyQazan:Int=taqtaViewModel.tvmGetMyQazan(),
    gasMyTuzdyq:Int=taqtaViewModel.tvmGetMyTuzdyq(),
    gasMyKerek:String=taqtaViewModel.tvmGetMyKerek(),
    gasQarsyQums:MutableList<Int> = taqtaViewModel.tvmGetQarsyQums().toMutableList(),
    gasQarsyQazan:Int=taqtaViewModel.tvmGetQarsyQazan(),
    gasQarsyTuzdyq:Int=taqtaViewModel.tvmGetQarsyTuzdyq()
){
    taqtaViewModel.setAllGameId(inGameId)
    taqtaViewModel.setTaqtaFirebaseManager()
    // Pits are clickable only when it is this player's turn ("me").
    var otauClickable=rememberSaveable { mutableStateOf(true) }
    // Any other value leaves the saved flag as it was, for example false after a click called
    // cbOtauClickable.
    if (gasMyKerek=="win" || gasMyKerek=="defeat" || gasMyKerek == "notme") {
        otauClickable.value=false
    }
    if (gasMyKerek=="me") {
        otauClickable.value=true
    }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // These callbacks set GameScreenDp's saveable flags, so the end overlay appears on its
        // next recomposition.
        if (gasMyKerek=="win" || gasMyKerek=="defeat") {
            cbGameover()
            if (gasMyKerek=="defeat") {
                cbYouLose()
            }
        }
        // Top to bottom: the opponent's row, the yellow Qazan, the blue Qazan, then this player's
        // clickable row.
        QarsylasOtaus(otauWidth,qazanHeight*2,Color.Blue,gasQarsyQums,gasRadius,gasMyTuzdyq)
        Qazan(otauWidth*9, qazanHeight, Color.Yellow,gasMyQazan,gasRadius)
        Qazan(otauWidth*9, qazanHeight, Color.Blue,gasQarsyQazan,gasRadius)
        // cbOtauClickable lets a click disable every cell until gasMyKerek is "me" again.
        MyOtaus(otauWidth,qazanHeight*2,Color.Yellow,gasMyQums,gasRadius,gasQarsyQums,gasMyQazan,gasQarsyQazan,gasMyTuzdyq,gasQarsyTuzdyq,inGameId,otauClickable.value,gasCallback,cbHideShadow,cbGameover,cbYouLose,
            cbOtauClickable = {otauClickable.value=false})
    }
}
@Composable
fun Qazan(gsdOtauWidth: Int, gsdOtauHeight: Int, inColor: Color,inQums:Int,qaRadius:Int){
    Row (horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top){
        Spacer(modifier = Modifier.width(3.dp))
        Otau(inQums,gsdOtauWidth,gsdOtauHeight,inColor,qaRadius,false)
    }
}
@Composable
fun MyOtaus(gsdOtauWidth: Int, gsdOtauHeight: Int, inColor: Color, inQums:MutableList<Int>, moRadius:Int, inQarsyQums:MutableList<Int>, inMyQazan:Int ,inQarsyQazan:Int, inMyTuzdyq:Int, inQarsyTuzdyq:Int, inGameId:String, inOtauClickable:Boolean, inCallback:()->Unit, cbHideShadow:()->Unit, cbGameover:()->Unit, cbYouLose:()->Unit, cbOtauClickable: () -> Unit){
    Row (horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top){
        Spacer(modifier = Modifier.width(3.dp))
        var isTuzdyq:Boolean
        var ntk:Boolean
        for ( index  in 0..8) {
            // A value of 8 turns the highlight off, so cell 8 is never highlighted in this row.
            ntk = inQarsyTuzdyq!=8
            isTuzdyq = inQarsyTuzdyq==index && ntk
            OtauCLickabel (gsdOtauWidth,gsdOtauHeight,inColor,index, moRadius,inQums,inQarsyQums,inMyQazan,inQarsyQazan, inMyTuzdyq, inQarsyTuzdyq, inGameId,isTuzdyq,inOtauClickable,inCallback,cbHideShadow,cbGameover,cbOtauClickable, cbYouLose )
        }
    }
}
@Composable
fun QarsylasOtaus(gsdOtauWidth: Int, gsdOtauHeight: Int, inColor: Color, inQums:MutableList<Int>, qoRadius:Int, inTuzdyq:Int){
    Row (horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top){
        Spacer(modifier = Modifier.width(3.dp))
        var nt:Boolean
        for ( index  in 0..8) {
            // Here a value of 0 turns the highlight off, so cell 0 is never highlighted in this
            // row.
            nt = inTuzdyq!=0
            // inQums needs at least nine entries, or the indexing fails.
            Otau(inQums[index],gsdOtauWidth,gsdOtauHeight,inColor,qoRadius,inTuzdyq==index && nt)
        }
    }
}
@Composable
fun OtauCLickabel (inOtauWidth: Int, inOtauHeight: Int, inColor: Color,clickedOtau:Int,ocRadius:Int,inQums:MutableList<Int>, inQarsyQums:MutableList<Int>, inMyQazan:Int,inQarsyQazan:Int, inMyTuzdyq:Int, inQarsyTuzdyq:Int, inGameId:String, inThisTuzdyq:Boolean, inOtauClickable:Boolean, inCallback: () -> Unit, cbHideShadow:()->Unit, cbGameover:()->Unit, cbOtauClickable:()->Unit,cbYouLose:()->Unit, modifier: Modifier=Modifier ){
    val context = LocalContext.current
    // Magenta marks the highlighted cell and Cyan marks all others.
    var colorUsed=if (inThisTuzdyq) {Color.Magenta} else {Color.Cyan}
    // Adaptive columns one ball-diameter wide fit as many balls per row as the cell width allows;
    // for example, a 42dp width with radius 9 gives two columns. A click first runs inCallback,
    // which shows the overlay, then calls GameActivity with the values captured at this
    // composition.
    LazyVerticalGrid(
        columns = GridCells.Adaptive((ocRadius*2).dp), modifier=modifier
            .width(inOtauWidth.dp)
            .height(inOtauHeight.dp)
            .border(BorderStroke(1.dp, Color.Black))
            .background(colorUsed)
            .clickable(enabled = inOtauClickable,onClick = {
                inCallback(); GameActivity(
                    inQums, inQarsyQums, inMyQazan, inQarsyQazan, inMyTuzdyq,inQarsyTuzdyq, clickedOtau, inGameId, cbHideShadow, cbGameover, cbOtauClickable,cbYouLose, context
                )
            })
    ) {
        // Draws one ball for each count in the clicked cell's slot of inQums.
        items(inQums[clickedOtau]) {
            Cirle(inColor,ocRadius)
        }
    }
}
@Composable
fun Otau(qums: Int, inOtauWidth: Int, inOtauHeight: Int, inColor: Color,otRadius:Int,inThisTuzdyq: Boolean,  modifier: Modifier=Modifier
) {
    // Uses the same highlight colors as OtauCLickabel, but the cell has no click handler.
    var onemli = if (inThisTuzdyq) {Color.Magenta} else {Color.Cyan}
    LazyVerticalGrid(
        columns=GridCells.Adaptive((otRadius*2).dp), modifier=modifier
            .width(inOtauWidth.dp)
            .height(inOtauHeight.dp)
            .border(BorderStroke(1.dp, Color.Black))
            .background(onemli)

    ) {
        items(qums) {
            Cirle(inColor,otRadius)
            }
    }

}
@Composable
fun PreviewOtau() {
    Q9Theme {
        // Nine yellow balls of radius 5 in a 40x80dp cell.
        Otau(9, 40, 80, Color.Yellow, 5, false)
    }
}
@Composable
fun Qumalaq(){
    Surface {
        // One yellow ball of radius 10 on a Surface background.
        Cirle(Color.Yellow, 10)
    }
}
@Composable
private fun PreviewQumalaq() {
    Q9Theme {
        Qumalaq()
    }
}
@Composable
fun Cirle(inColor: Color,cRadius: Int) {
    // The canvas is a square with sides equal to the diameter; centering at (r, r) makes the
    // circle touch all four edges.
    Canvas(modifier= Modifier
        .height((cRadius * 2).dp)
        .width((cRadius * 2).dp)) {
        drawCircle(
            inColor,
            cRadius.dp.toPx(),
            center = Offset(cRadius.dp.toPx(), cRadius.dp.toPx())
        )
    }
}
